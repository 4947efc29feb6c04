/*
 * Binds EntireDetailHeaderItem rows into HeaderHolder views inflated from item_entire_header. Each
 * row shows a cover, a name, content text and a price prefixed with a currency sign. The adapter
 * keeps no click handling and no state; its create and bind hooks just delegate to the typed
 * helper methods.
 */
package com.peltebex.halomerchant.entirerent.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.recyrule.BaseRecyclerAdapter;
import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;
import com.peltebex.halomerchant.entirerent.bean.EntireDetailHeaderItem;
import com.peltebex.halomerchant.entirerent.viewholder.HeaderHolder;
import com.peltebex.halomerchant.view.LoadingImageView;

public class HeaderAdapter extends BaseRecyclerAdapter {
    private Activity activity;

    public HeaderAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createHeaderHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerItem recyclerItem) {
        // Both casts assume only HeaderHolder instances and EntireDetailHeaderItem items arrive
        // here; anything else throws ClassCastException.
        bindHeader((HeaderHolder) holder, (EntireDetailHeaderItem) recyclerItem);
    }

    @NonNull
    protected HeaderHolder createHeaderHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return new HeaderHolder(layoutInflater.inflate(R.layout.item_entire_header, parent, false));
    }

    protected void bindHeader(@NonNull HeaderHolder holder, @NonNull EntireDetailHeaderItem header) {
        holder.coverImage.loadImage(header.cover, LoadingImageView.Type.SMALL);
        holder.nameText.setText(header.name);
        holder.contentText.setText(header.content);
        // The price is concatenated as-is: "88" shows "¥88", and a null price would render
        // "¥null".
        holder.priceText.setText("¥" + header.price);
    }


}
