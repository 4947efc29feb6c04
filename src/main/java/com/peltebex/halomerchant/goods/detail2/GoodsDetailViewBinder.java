/*
 * Binds items of any type into rows inflated from item_goods_detail for a MultiType list.
 * onCreateViewHolder delegates to createHolder, and onBindViewHolder casts the holder and item
 * before passing them to bindDetail, which is empty here.
 */
package com.peltebex.halomerchant.goods.detail2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * desc: 货品适配器
 */

public class GoodsDetailViewBinder extends ItemViewBinder<Object, RecyclerView.ViewHolder> {

    static class GoodsDetailViewHolder extends RecyclerView.ViewHolder {

        GoodsDetailViewHolder(View itemView) {
            super(itemView);

        }
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected GoodsDetailViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_goods_detail, parent, false);
        return new GoodsDetailViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Both casts require that every item registered with this binder is a GoodsDetailModel and
        // that the holder came from createHolder; anything else throws ClassCastException.
        bindDetail((GoodsDetailViewHolder) holder, (GoodsDetailModel) item);
    }

    protected void bindDetail(@NonNull GoodsDetailViewHolder holder, @NonNull GoodsDetailModel detail) {


    }
}
