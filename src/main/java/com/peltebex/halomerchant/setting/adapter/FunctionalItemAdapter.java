/*
 * Lists functional items, each row showing a title, a subtitle and a check icon. In editable mode,
 * tapping a row flips that item's is_selected flag in place and redraws the list. Otherwise the
 * icon only mirrors the item's status, and the rows do not respond to taps.
 */
package com.peltebex.halomerchant.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.GoodsViewHelper;
import com.peltebex.halomerchant.setting.bean.FunctionalItem;

import java.util.List;

public class FunctionalItemAdapter extends BaseAdapter {

    /**
     * Held by reference, so toggles made here change the caller's FunctionalItem objects.
     */
    private List<FunctionalItem> items;
    private Context context;
    private boolean editable;

    public FunctionalItemAdapter(Context context, List<FunctionalItem> items, boolean editable) {
        this.items = items;
        this.context = context;
        this.editable = editable;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call, and the recycled view argument is not used.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_functional, viewGroup, false);
        final FunctionalItem item = items.get(i);
        ImageView iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
        TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        TextView tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
        View line = itemView.findViewById(R.id.line);
        tv_title.setText(item.title);
        tv_subtitle.setText(item.subtitle);
        // Hides the divider only under the last row. With three items, row 2 gets no line.
        if (i == items.size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        if (editable) {
            GoodsViewHelper.setCheckIcon(iv_check, item.is_selected);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mutates the shared item, then calls notifyDataSetChanged so getView redraws
                    // the icon from the new flag.
                    item.is_selected = !item.is_selected;
                    notifyDataSetChanged();
                }
            });
        } else {
            // Only a status of exactly "1" shows as checked. A null status or any other value
            // shows as unchecked.
            GoodsViewHelper.setCheckIcon(iv_check, "1".equals(item.status));
        }
        return itemView;
    }
}
