/*
 * Binds GoodsHomeItem entries to list rows for a MultiType adapter. onCreateViewHolder delegates
 * to createItemView, which inflates the row layout and wraps it in a holder that looks up its
 * child views once. onBindViewHolder loads the cover image, passes name, content and price through
 * TextViewHelper.setTextOrHide, and forwards taps on the cart icon to the registered
 * ItemClickListener. That listener must be set before any row's cart icon is tapped, because the
 * click handler calls it directly.
 */
package com.peltebex.halomerchant.purchaseplatform.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.bean.GoodsHomeItem;
import com.peltebex.halomerchant.view.LoadingImageView;

import library.ui.util.TextViewHelper;

import me.drakeet.multitype.ItemViewBinder;

public class GoodsHomeViewBinder extends ItemViewBinder<GoodsHomeItem, GoodsHomeViewBinder.GoodsHomeViewHolder> {

    private ItemClickListener listener;

    /**
     * Returns this so the listener can be set in the same expression that registers the binder.
     */
    public GoodsHomeViewBinder setItemClickListener(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
        return this;
    }

    @NonNull
    @Override
    protected GoodsHomeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createItemView(inflater, parent);
    }

    /**
     * Kept separate and protected so a subclass can supply a different row view while
     * onCreateViewHolder stays unchanged.
     */
    @NonNull
    protected GoodsHomeViewHolder createItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_purchase_platform_list, parent, false);
        return new GoodsHomeViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull GoodsHomeViewHolder holder, @NonNull final GoodsHomeItem item) {
        holder.image.loadImage(item.cover, LoadingImageView.Type.SMALL);
        TextViewHelper.setTextOrHide(holder.nameView, item.name);
        TextViewHelper.setTextOrHide(holder.contentView, item.content);
        TextViewHelper.setTextOrHide(holder.priceView, item.price);
        // A new listener is attached on every bind and captures the final item, so a recycled row
        // always reports the item it currently shows.
        holder.addCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 添加到购物车
                listener.onAddToCart(item);
            }
        });
    }

    /**
     * Caches the row's child views so binding does no findViewById lookups.
     */
    static class GoodsHomeViewHolder extends RecyclerView.ViewHolder {

        private LoadingImageView image;
        private TextView nameView;
        private TextView contentView;
        private TextView priceView;
        private ImageView addCarButton;

        GoodsHomeViewHolder(View itemView) {
            super(itemView);
            image = (LoadingImageView) itemView.findViewById(R.id.iv_main);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            addCarButton = (ImageView) itemView.findViewById(R.id.iv_add_car);
        }
    }

    public interface ItemClickListener {

        void onAddToCart(GoodsHomeItem item);
    }
}
