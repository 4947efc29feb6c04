/*
 * Shows a grid of hot tags inside one list row. Each holder owns a NestGridView backed by a
 * HotTagAdapter built over the holder's own tags list. Each bind refills that list and tells the
 * adapter to redraw.
 */
package com.peltebex.halomerchant.college.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.college.adapter.HotTagAdapter;

import java.util.ArrayList;
import java.util.List;

import library.view.scrollview.NestGridView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Row binder for a HotTagBean; onBindViewHolder and onCreateViewHolder only forward to bindHolder
 * and inflateHolder with the concrete holder and bean types.
 */
public class HotTagViewBinder extends ItemViewBinder<Object, RecyclerView.ViewHolder> {
    @Override protected void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindHolder((HotTagViewHolder) holder, (HotTagBean) item);
    }

    @NonNull @Override protected RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateHolder(inflater, parent);
    }

    @NonNull protected HotTagViewHolder inflateHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View view=inflater.inflate(R.layout.item_hot_tag, parent, false);

        return new HotTagViewHolder(view);
    }

    protected void bindHolder(@NonNull HotTagViewHolder holder, @NonNull HotTagBean item) {
        if (holder != null) {
            holder.bindData(item);
        }
    }
    static class HotTagViewHolder extends RecyclerView.ViewHolder {
        private NestGridView gridView;
        /**
         * This same list instance is passed to the adapter in the constructor, and bindData
         * changes it in place instead of assigning a new one.
         */
        private List<HotTag> tags=new ArrayList<>();
        private HotTagAdapter adapter;
        HotTagViewHolder(View view) {
            super(view);
            gridView = (NestGridView)view.findViewById(R.id.id_gridview_hot_tag);
            adapter=new HotTagAdapter(view.getContext(),tags);
            gridView.setAdapter(adapter);
        }
        void bindData(HotTagBean bean) {
            // Clearing first stops tags from an earlier bind piling up on a recycled holder; a
            // bean whose data is null makes addAll throw NullPointerException.
            tags.clear();
            tags.addAll(bean.data);
            // notifyDataSetChanged makes the grid re-read the list it shares with the adapter.
            adapter.notifyDataSetChanged();
        }
    }

}
