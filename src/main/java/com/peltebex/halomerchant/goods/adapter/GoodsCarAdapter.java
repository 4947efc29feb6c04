/*
 * Registers the car-item row for a MultiType list. onCreateViewHolder inflates item_goods_car into
 * a GoodsDetailViewHolder through createHolder, and onBindViewHolder casts each holder and item to
 * their concrete types before passing them to bindCarItem.
 */
package com.peltebex.halomerchant.goods.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.bean.GoodsCarItem;
import com.peltebex.halomerchant.goods.viewholder.GoodsDetailViewHolder;

public class GoodsCarAdapter extends me.drakeet.multitype.ItemViewBinder<Object, RecyclerView.ViewHolder> {
    private Activity activity;

    public GoodsCarAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both casts assume this binder is registered only for GoodsCarItem and receives holders made
     * by createHolder; any other pairing throws ClassCastException.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindCarItem((GoodsDetailViewHolder) holder, (GoodsCarItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected GoodsDetailViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself, but passing parent still
        // applies the layout's own params.
        View view = inflater.inflate(R.layout.item_goods_car, parent, false);
        return new GoodsDetailViewHolder(view);
    }

    protected void bindCarItem(@NonNull final GoodsDetailViewHolder viewHolder, @NonNull GoodsCarItem item) {


    }
}
