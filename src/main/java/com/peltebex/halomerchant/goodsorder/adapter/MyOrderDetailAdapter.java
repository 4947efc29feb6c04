/*
 * Plugs into a BaseRecyclerAdapter-based list as the item adapter for MyOrderBean rows, inflating
 * item_my_order_detail into a MyOrderGoodsListViewHolder and binding each bean with the activity
 * given at construction. The two base-class hooks, createViewHolder and bindViewHolder, forward to
 * typed helpers that do the real work.
 */
package com.peltebex.halomerchant.goodsorder.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.recyrule.BaseRecyclerAdapter;
import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;
import com.peltebex.halomerchant.goodsorder.bean.MyOrderBean;
import com.peltebex.halomerchant.goodsorder.holder.MyOrderGoodsListViewHolder;

public class MyOrderDetailAdapter extends BaseRecyclerAdapter {

    private Activity activity;

    public MyOrderDetailAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater , @NonNull ViewGroup parent) {
        return createItemHolder(inflater , parent);
    }

    @Override
    protected void bindViewHolder(@NonNull RecyclerView.ViewHolder holder , @NonNull RecyclerItem item) {
        // The casts hold only while this adapter renders MyOrderBean items in holders made by
        // createItemHolder; any other pairing throws ClassCastException here.
        bindItem((MyOrderGoodsListViewHolder) holder , (MyOrderBean) item);
    }

    @NonNull
    protected MyOrderGoodsListViewHolder createItemHolder(@NonNull LayoutInflater inflater , @NonNull ViewGroup parent) {
        // The parent supplies layout params, and attachToRoot is false because the RecyclerView
        // attaches the row itself.
        return new MyOrderGoodsListViewHolder(
                inflater.inflate(R.layout.item_my_order_detail , parent , false));
    }

    protected void bindItem(@NonNull MyOrderGoodsListViewHolder holder , @NonNull MyOrderBean bean) {
        // The bean is checked despite the @NonNull annotation, so a null item leaves the recycled
        // holder showing its old content.
        if (bean != null) {
            holder.bind(activity , bean);
        }
    }

}
