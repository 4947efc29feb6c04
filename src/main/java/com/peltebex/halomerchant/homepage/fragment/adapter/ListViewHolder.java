package com.peltebex.halomerchant.homepage.fragment.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

/**
 * The row of a SimpleListAdapter: finds its views by id and sets their text and colour.
 */
public class ListViewHolder {
    public final View itemView;

    public ListViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
    }

    public ListViewHolder setText(int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
        return this;
    }

    public ListViewHolder setTextColorRes(int viewId, int colorRes) {
        ((TextView) itemView.findViewById(viewId)).setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
        return this;
    }
}
