/*
 * Lists TrackCompanyBean entries by name, using a search-result row layout. The list given to the
 * constructor can be replaced through updateCompanies, which notifies the widget so getView
 * rebinds. getItem goes through getCompany, which returns null when no list is held.
 */
package com.peltebex.halomerchant.lease.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.lease.bean.TrackCompanyBean;

import java.util.List;

import library.ui.util.ListUtils;

public class TrackCompanyAdapter extends BaseAdapter {
    private List<TrackCompanyBean> companies;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getCompany(position);
    }

    public TrackCompanyAdapter(Context context, List<TrackCompanyBean> companies) {
        this.companies = companies;
        this.context = context;
    }

    public void updateCompanies(List<TrackCompanyBean> companies) {
        // With no list yet the new one is adopted as is; otherwise the held list, which is the
        // caller's own list from the constructor, is emptied and refilled in place.
        if (this.companies == null) {
            this.companies = companies;
        } else {
            this.companies.clear();
            this.companies.addAll(companies);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtils.sizeOf(companies);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public TrackCompanyBean getCompany(int position) {
        // Only the null list is guarded here; an out-of-range position still throws from List.get.
        return companies == null ? null : companies.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NameHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cp_item_search_result_listview, parent, false);
            holder = new NameHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_result_listview_name);
            convertView.setTag(holder);
        } else {
            holder = (NameHolder) convertView.getTag();
        }

        // An empty or null name sets empty text, so a reused row never keeps the previous
        // company's name.
        if (!TextUtils.isEmpty(companies.get(position).name)) {
            holder.nameView.setText(companies.get(position).name);
        } else {
            holder.nameView.setText("");
        }

        return convertView;
    }

    /**
     * Holds the name view found once per inflated row and stored as that row's tag.
     */
    public static class NameHolder {
        TextView nameView;
    }

}
