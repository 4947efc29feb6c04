/*
 * List adapter that shows PicRecord keys as search-history rows, each with a text, a delete icon
 * and a divider. Rows follow the ViewHolder pattern: a fresh row is inflated and its holder stored
 * in the view tag, while a recycled row reads the holder back.
 */
package com.peltebex.halomerchant.sharepics.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.greendao.entity.PicRecord;

import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

public class SearchHistoryAdapter extends BaseAdapter {
    private Activity activity;
    private List<PicRecord> items;
    private LayoutInflater inflater;

    public SearchHistoryAdapter(Activity activity, List<PicRecord> items) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        // The count comes from ListUtils.sizeOf applied to the items.
        return ListUtils.sizeOf(this.items);
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the position.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        View contentView = view;
        // A null convertView means no recycled row, so inflate one and cache its child views.
        if (view == null) {
            holder = new ViewHolder();
            contentView = this.inflater.inflate(R.layout.item_search_video_history, viewGroup, false);
            holder.tvRecord = ViewUtil.findView(contentView, R.id.tvRecord);
            holder.deleteButton = ViewUtil.findView(contentView, R.id.imageDelete);
            holder.divider = ViewUtil.findView(contentView, R.id.line);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        // Binds the record key as the row text; the divider below is hidden only on the last row,
        // so with 5 records row 4 hides it and the list has no trailing line.
        String record = this.items.get(i).getKey();
        TextViewHelper.setTextOrHide(holder.tvRecord, record);

        //隐藏线
        holder.divider.setVisibility(i == ListUtils.sizeOf(items) - 1 ? View.GONE : View.VISIBLE);

        return contentView;
    }

    /**
     * Caches the row's child views so recycled rows skip the lookups.
     */
    static class ViewHolder {
        private TextView tvRecord;
        private ImageView deleteButton;
        private View divider;
    }
}
