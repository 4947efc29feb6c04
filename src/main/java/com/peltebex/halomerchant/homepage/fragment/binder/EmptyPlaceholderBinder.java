/*
 * Adds a blank row to a multi-type list: the row is the inflated item_empty_placeholder layout,
 * and since EmptyPlaceholderItem carries nothing to show, binding leaves the row as it is.
 */
package com.peltebex.halomerchant.homepage.fragment.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.homepage.fragment.bean.EmptyPlaceholderItem;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 列表顶部的空白占位行.
 */
public class EmptyPlaceholderBinder extends ItemViewBinder<EmptyPlaceholderItem, EmptyPlaceholderBinder.PlaceholderViewHolder> {

    @NonNull
    @Override
    protected PlaceholderViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new PlaceholderViewHolder(inflater.inflate(R.layout.item_empty_placeholder, parent, false));
    }

    /**
     * Nothing to bind: the row's size and look come from its layout alone, so reuse needs no
     * reset.
     */
    @Override
    protected void onBindViewHolder(@NonNull PlaceholderViewHolder holder, @NonNull EmptyPlaceholderItem item) {
    }

    /**
     * A holder with no view fields, as the row has nothing to fill.
     */
    static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
