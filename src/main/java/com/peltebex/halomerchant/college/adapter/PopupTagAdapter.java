/*
 * ListView adapter that lists HotTag names in a popup and marks at most one row as selected.
 * selectedPosition starts at -1, which matches no row. setSelectedPosition only stores a new
 * index, while selectPosition also calls notifyDataSetChanged so visible rows redraw their
 * selected state.
 */
package com.peltebex.halomerchant.college.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.college.binder.HotTag;

import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

public class PopupTagAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<HotTag> tags;
    private int selectedPosition = -1;
    public PopupTagAdapter(Context context, List<HotTag> tags) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tags = tags;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return ListUtils.sizeOf(tags);
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopupTagHolder holder;
        View retView;
        // Inflate a fresh row only when there is nothing to recycle; the label is cached in a
        // holder set as the row's tag.
        if (convertView == null) {
            holder = new PopupTagHolder ();
            retView = inflater.inflate(R.layout.item_popu_list, parent, false);
            holder.label = (TextView) retView.findViewById(R.id.tv_item_title);
            retView.setTag(holder);
        } else {
            retView = convertView;
            holder = (PopupTagHolder) retView.getTag();
        }
        HotTag tag = tags.get(position);

        String tag_name = tag.tag_name;
        String id = tag.id;
        // Selection is recomputed from selectedPosition on every bind, so a recycled row never
        // keeps a stale highlight. Example: selectedPosition 3 highlights only row 3, and -1
        // highlights none.
        boolean isSelected = selectedPosition == position;
        holder.label.setSelected(isSelected);
        TextViewHelper.setTextOrHide(holder.label, tag_name);
        return retView;
    }

    /**
     * Use this instead of setSelectedPosition while the list is on screen, because it triggers a
     * redraw.
     */
    public void selectPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    static class PopupTagHolder {
        public TextView label;
    }

}
