/*
 * Shows a row inflated from item_add_card_page_type for an EmptyBean and binds no data into it, so
 * the row shows only what the layout itself defines. onCreateViewHolder and onBindViewHolder
 * delegate to createHolder and bindItem, which subclasses can override. bindItem is empty, so each
 * bind leaves the inflated views unchanged.
 */
package com.peltebex.halomerchant.invitationcard.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.invitationcard.bean.EmptyBean;

import me.drakeet.multitype.ItemViewBinder;

public class PageTypeBinder extends ItemViewBinder<EmptyBean, PageTypeBinder.PageTypeHolder> {


    @Override
    protected void onBindViewHolder(@NonNull PageTypeHolder holder, @NonNull EmptyBean item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    protected PageTypeHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected PageTypeHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_add_card_page_type, parent, false);
        return new PageTypeHolder(root);
    }

    protected void bindItem(@NonNull PageTypeHolder holder, @NonNull EmptyBean item) {
    }

    /**
     * Keeps no view references, since nothing is bound into the row.
     */
    static class PageTypeHolder extends RecyclerView.ViewHolder {

        PageTypeHolder(View itemView) {
            super(itemView);
        }
    }
}
