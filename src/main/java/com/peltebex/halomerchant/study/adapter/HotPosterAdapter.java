/*
 * Adapter that shows each string of a list as a tip row in an AdapterView, reusing rows through a
 * holder stored as the view tag.
 */
package com.peltebex.halomerchant.study.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.halomerchant.R;

import java.util.List;

public class HotPosterAdapter extends BaseAdapter {

    private List<String> items;
    private LayoutInflater inflater;

    public HotPosterAdapter(Activity activity, List<String> items) {
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    @Override
    public int getCount() {
        // items must be non-null; it is kept by reference, so changes to the caller's list show
        // once the adapter is notified.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotPosterHolder holder;

        // A new row is inflated and its TextView cached in the tag once; recycled rows reuse the
        // cached holder instead of searching again.
        if (convertView == null) {
            holder = new HotPosterHolder();
            convertView = inflater.inflate(R.layout.item_hot_poster, parent, false);
            holder.tipText = (TextView) convertView.findViewById(R.id.tv_hot_tip);

            convertView.setTag(holder);
        } else {
            holder = (HotPosterHolder) convertView.getTag();
        }

        holder.tipText.setText(items.get(position));

        return convertView;
    }

    static class HotPosterHolder {
        TextView tipText;
    }
}
