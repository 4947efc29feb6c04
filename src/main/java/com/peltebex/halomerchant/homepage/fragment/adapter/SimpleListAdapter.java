/*
 * Adapts a list of items for a ListView with one row layout: subclasses fill each row in convert,
 * while getView inflates a row only when the ListView has none to recycle and otherwise reuses the
 * ListViewHolder stored in the row's tag.
 */
package com.peltebex.halomerchant.homepage.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A ListView adapter of one row layout: each row keeps a ListViewHolder and is filled by convert.
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {
    private final int layoutId;
    private final List<T> items = new ArrayList<>();

    public SimpleListAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    protected abstract void convert(ListViewHolder holder, T data, int position);

    /**
     * Clears before adding, so the ListView is notified once, by addItems, rather than twice.
     */
    public void setItems(Collection<T> data) {
        items.clear();
        addItems(data);
    }

    public void addItems(Collection<T> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items before it are added or
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row carries the holder that the ListViewHolder constructor put in its tag;
        // new rows are inflated with attach set to false so the ListView gives them its own layout
        // params.
        ListViewHolder holder = convertView == null
                ? new ListViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false))
                : (ListViewHolder) convertView.getTag();
        // convert runs for every row, new or recycled, so it must set each view it uses or values
        // from an earlier item show through.
        convert(holder, items.get(position), position);
        return holder.itemView;
    }
}
