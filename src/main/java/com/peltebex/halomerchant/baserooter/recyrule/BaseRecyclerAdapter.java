package com.peltebex.halomerchant.baserooter.recyrule;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Shows one kind of RecyclerItem in a BaseListAdapter. The list adapter calls onCreateViewHolder
 * and onBindViewHolder, which hand on to createViewHolder and bindViewHolder; a subclass overrides
 * either pair.
 */
public abstract class BaseRecyclerAdapter {

    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerItem item) {
        bindViewHolder(holder, item);
    }

    @NonNull
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        throw new IllegalStateException(getClass().getName() + " creates no view holder");
    }

    protected void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerItem item) {
    }
}
