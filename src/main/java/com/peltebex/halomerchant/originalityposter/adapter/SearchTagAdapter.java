/*
 * Adapter turning saved HotPosterRecord entries into tag views: each row is inflated once, reused,
 * and given the record's key through TextViewHelper.setTextOrHide.
 */
package com.peltebex.halomerchant.originalityposter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.greendao.entity.HotPosterRecord;

import java.util.List;

import library.ui.util.TextViewHelper;

/**
 * 海报热搜: the saved search keys shown as tags of a FlowTagLayout.
 */
public class SearchTagAdapter extends BaseAdapter {

    private final Context context;
    private final List<HotPosterRecord> records;

    public SearchTagAdapter(Context context, List<HotPosterRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem still expects a list.
        return records == null ? 0 : records.size();
    }

    @Override
    public HotPosterRecord getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not record ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled view is given.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ftl_search_article, parent, false);
        }
        TextViewHelper.setTextOrHide((TextView) convertView.findViewById(R.id.textview), getItem(position).getKey());
        return convertView;
    }
}
