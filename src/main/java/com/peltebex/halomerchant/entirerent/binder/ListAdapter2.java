/*
 * Binds EntireListItem rows into ListItemHolder views inflated from item_entire_list. Each row
 * shows the name, the content, the raw price text and a middle-sized cover. Tapping a row opens
 * GoodsDetailActivity for that item, using the activity passed at construction.
 */
package com.peltebex.halomerchant.entirerent.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.recyrule.BaseRecyclerAdapter;
import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;
import com.peltebex.halomerchant.entirerent.bean.EntireListItem;
import com.peltebex.halomerchant.entirerent.viewholder.ListItemHolder;
import com.peltebex.halomerchant.goods.GoodsDetailActivity;
import com.peltebex.halomerchant.view.LoadingImageView;

public class ListAdapter2 extends BaseRecyclerAdapter {
    private Activity activity;

    public ListAdapter2(Activity activity) {
        this.activity = activity;
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createListHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerItem recyclerItem) {
        // Both casts assume only ListItemHolder instances and EntireListItem items reach this
        // adapter; anything else throws ClassCastException.
        bindListItem((ListItemHolder) holder, (EntireListItem) recyclerItem);
    }

    @NonNull
    protected ListItemHolder createListHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return new ListItemHolder(layoutInflater.inflate(R.layout.item_entire_list, parent, false));
    }

    protected void bindListItem(@NonNull ListItemHolder holder, @NonNull final EntireListItem item) {
        // The handler is set again on every bind so it captures the item now shown, not one from
        // an earlier use of the reused holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fixed string "1" is always passed as the last argument for rows from this
                // adapter.
                GoodsDetailActivity.start(activity, item.id, item.name, "1");
            }
        });
        holder.nameText.setText(item.name);
        holder.contentText.setText(item.content);
        // Unlike the other adapters, the price is set without a currency prefix, so item.price
        // must already hold the full display text.
        holder.priceText.setText(item.price);
        holder.coverImage.loadImage(item.cover, LoadingImageView.Type.MIDDLE);
    }


}
