/*
 * Lists VideoRecord search keys in the search history row layout, one row per record, reusing row
 * views through a RecordHolder kept in each row's tag. Each row is filled from the record's key,
 * and the divider under the last row is hidden.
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
import com.peltebex.halomerchant.greendao.entity.VideoRecord;

import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

public class RecordAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<VideoRecord> records;

    public RecordAdapter(Activity activity, List<VideoRecord> records) {
        this.activity = activity;
        this.records = records;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // The count comes from ListUtils.sizeOf rather than records.size(), while getItem and
        // getView index records directly.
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
        RecordHolder holder;
        if (convertView == null) {
            holder = new RecordHolder();

            convertView = inflater.inflate(R.layout.item_search_video_history, parent, false);
            // The row's views are looked up once per inflated view and taken from the tag on every
            // later reuse.
            holder.text = ViewUtil.findView(convertView, R.id.tvRecord);
            holder.deleteIcon = ViewUtil.findView(convertView, R.id.imageDelete);
            holder.divider = ViewUtil.findView(convertView, R.id.line);

            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
        String key = records.get(position).getKey();
        TextViewHelper.setTextOrHide(holder.text, key);
        // The divider is hidden only on the last row and shown on all others, so a recycled row
        // never keeps a stale state; with 3 records, position 2 hides it.
        holder.divider.setVisibility(position == (ListUtils.sizeOf(records) - 1) ? View.GONE : View.VISIBLE);
        return convertView;
    }


    static class RecordHolder {
        private TextView text;
        private ImageView deleteIcon;
        private View divider;
    }
}
