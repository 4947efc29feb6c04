/*
 * ListView adapter that shows each NLVDataItem as one row with its data and value texts, shading
 * alternate rows. The list passed in is held by reference, so later changes to it show up after
 * notifyDataSetChanged.
 */
package com.peltebex.halomerchant.myshare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.myshare.bean.NLVDataItem;

import java.util.List;

public class DataDetailAdapter extends BaseAdapter {
    static class ViewHolder {
        LinearLayout contentLayout;
        TextView dateView;
        TextView valueView;
    }

    public Context context;
    public List<NLVDataItem> items;


    public DataDetailAdapter(Context context, List<NLVDataItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list must not be null. An empty list shows no rows.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each row view is inflated once and its children are cached in a ViewHolder tag, which
        // recycled rows reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nlv_data_detail, parent, false);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 奇偶行交替背景色
        if (position % 2 == 0) {
            // Even positions (0, 2, 4) get the fff9fa color and odd ones get white. Both branches
            // set a color because a recycled view keeps its old background.
            holder.contentLayout.setBackgroundResource(R.color.fff9fa);
        } else {
            holder.contentLayout.setBackgroundResource(R.color.white);
        }

        holder.dateView.setText(items.get(position).data);
        holder.valueView.setText(items.get(position).value);

        return convertView;
    }
}
