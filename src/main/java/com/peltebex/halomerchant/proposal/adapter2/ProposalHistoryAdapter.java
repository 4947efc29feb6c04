/*
 * Fills the search-history list: it reads ProposalRecord rows from a list it receives and holds by
 * reference, so the owning screen refills that list and calls notifyDataSetChanged. Each row shows
 * the record's key and hides the divider on the last row. Row views are reused through a
 * ViewHolder kept in each view's tag.
 */
package com.peltebex.halomerchant.proposal.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.greendao.entity.ProposalRecord;

import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

/**
 * 搜索框中的历史记录Adapter
 */

public class ProposalHistoryAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The caller's list itself, not a copy, so changes made by the caller show up after a notify.
     */
    private List<ProposalRecord> items;

    public ProposalHistoryAdapter(Activity activity, List<ProposalRecord> list) {
        this.activity = activity;
        items = list;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // The count uses ListUtils.sizeOf rather than calling items.size() directly.
        return ListUtils.sizeOf(items);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its holder stored as the tag; recycled rows read the
        // holder back and skip the view lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_search_video_history, parent, false);
            holder.recordText = ViewUtil.findView(convertView, R.id.tvRecord);
            holder.deleteButton = ViewUtil.findView(convertView, R.id.imageDelete);
            holder.divider = ViewUtil.findView(convertView, R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String key = items.get(position).getKey();
        TextViewHelper.setTextOrHide(holder.recordText, key);
        // With 3 records, rows 0 and 1 show a divider and row 2 hides it.
        holder.divider.setVisibility(position == ListUtils.sizeOf(items) - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }


    /**
     * Caches a row's text, delete icon and divider views for reuse.
     */
    static class ViewHolder {
        private TextView recordText;
        private ImageView deleteButton;
        private View divider;
    }
}
