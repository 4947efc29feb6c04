/*
 * Shows a fixed search-header row for a SharePicsMarker item. The row is only the inflated layout:
 * the holder keeps no views and bind does nothing, so all of its content comes from the layout.
 */
package com.peltebex.halomerchant.sharepics.adapter2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.sharepics.bean.SharePicsMarker;

import me.drakeet.multitype.ItemViewBinder;

public class SharePicsSearchHeaderAdapter extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The marker is only cast, never read. The cast still fails with ClassCastException if
        // this binder is registered for another type.
        bind((SharePicsSearchHeaderHolder) holder, (SharePicsMarker) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected SharePicsSearchHeaderHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_share_pics_search_header, parent, false);
        return new SharePicsSearchHeaderHolder(root);
    }

    /**
     * Nothing is set per item, so a recycled header needs no reset.
     */
    protected void bind(@NonNull SharePicsSearchHeaderHolder holder, @NonNull SharePicsMarker item) {

    }

    static class SharePicsSearchHeaderHolder extends RecyclerView.ViewHolder {

        SharePicsSearchHeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
