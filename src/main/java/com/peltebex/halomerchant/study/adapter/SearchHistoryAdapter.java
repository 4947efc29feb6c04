/*
 * Lists ArticleRecord search keys one per row, sharing the video history row layout, and reuses
 * rows through a SearchHistoryHolder held in each view's tag. Each row shows the record's key, and
 * the divider line is dropped under the final row.
 */
package com.peltebex.halomerchant.study.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.greendao.entity.ArticleRecord;

import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

public class SearchHistoryAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<ArticleRecord> records;

    public SearchHistoryAdapter(Activity activity, List<ArticleRecord> records) {
        this.activity = activity;
        this.records = records;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // The count goes through ListUtils.sizeOf, while getItem and getView read records by index
        // directly.
        return ListUtils.sizeOf(records);
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHistoryHolder holder;
        // Inflation and view lookup happen only for a fresh row; a recycled convertView already
        // carries its holder.
        if (convertView == null) {
            holder = new SearchHistoryHolder();

            convertView = inflater.inflate(R.layout.item_search_video_history, parent, false);
            holder.text = ViewUtil.findView(convertView, R.id.tvRecord);
            holder.deleteIcon = ViewUtil.findView(convertView, R.id.imageDelete);
            holder.divider = ViewUtil.findView(convertView, R.id.line);

            convertView.setTag(holder);
        } else {
            holder = (SearchHistoryHolder) convertView.getTag();
        }
        String key = records.get(position).getKey();
        TextViewHelper.setTextOrHide(holder.text, key);
        // Visibility is set in both directions because rows are recycled: a view that was last in
        // a longer list may come back mid-list. For 4 records only position 3 hides it.
        holder.divider.setVisibility(position == (ListUtils.sizeOf(records) - 1) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    static class SearchHistoryHolder {
        private TextView text;
        private ImageView deleteIcon;
        private View divider;
    }
}
