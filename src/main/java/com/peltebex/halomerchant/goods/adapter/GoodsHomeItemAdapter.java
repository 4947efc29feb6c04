/*
 * Binds a goods cell of the goods home list. createHolder inflates item_goods_home into the nested
 * GoodsHomeViewHolder, which looks up its cover, name and price views once. bindItem fills these
 * views from a GoodsHomeItem and makes the whole cell open GoodsDetailActivity for that item.
 */
package com.peltebex.halomerchant.goods.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.GoodsDetailActivity;
import com.peltebex.halomerchant.goods.bean.GoodsHomeItem;
import com.peltebex.halomerchant.view.LoadingImageView;

public class GoodsHomeItemAdapter extends me.drakeet.multitype.ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindItem((GoodsHomeItemAdapter.GoodsHomeViewHolder) holder, (GoodsHomeItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected GoodsHomeItemAdapter.GoodsHomeViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_goods_home, parent, false);
        return new GoodsHomeViewHolder(view);
    }

    protected void bindItem(@NonNull final GoodsHomeItemAdapter.GoodsHomeViewHolder viewHolder, @NonNull final GoodsHomeItem item) {
        // A new listener is set on each bind, so a recycled cell opens the item it now shows. The
        // context cast needs the list to live in an Activity context.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailActivity.start((Activity) viewHolder.itemView.getContext(), item.id, item.name, "2");
            }
        });
        viewHolder.cover.loadImage(item.cover, LoadingImageView.Type.SMALL);
        viewHolder.name.setText(item.name);
        // Concatenating with an empty string turns price into text whatever its type, which keeps
        // an int price from reaching setText as a resource id.
        viewHolder.price.setText("" + item.price);
    }

    /**
     * Holds the three views found once at creation, so each bind skips findViewById.
     */
    static class GoodsHomeViewHolder extends RecyclerView.ViewHolder {

        private LoadingImageView cover;
        private TextView name;
        private TextView price;

        GoodsHomeViewHolder(View itemView) {
            super(itemView);
            cover = (LoadingImageView) itemView.findViewById(R.id.iv_icon);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
