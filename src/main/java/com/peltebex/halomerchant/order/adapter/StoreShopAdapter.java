/*
 * Feeds a ListView of stores to choose from, showing each store's name and marking the chosen one
 * through the text view's selected state. Rows are recycled through a holder kept in the view tag.
 */
package com.peltebex.halomerchant.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.order.bean.StoreShopBeanList;

import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

public class StoreShopAdapter extends BaseAdapter {
    private List<StoreShopBeanList> stores;

    private Context context;
    /**
     * Created once in the constructor from the given context and reused for every row.
     */
    private LayoutInflater inflater;

    public StoreShopAdapter(Context context, List<StoreShopBeanList> stores) {
        this.context = context;
        this.stores = stores;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return ListUtils.sizeOf(stores);
    }

    @Override
    public Object getItem(int i) {
        return stores.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        StoreShopViewHolder holder;
        if (convertView == null) {
            holder = new StoreShopViewHolder();
            // Inflated against the list without attaching it, so the row's layout params suit the
            // list.
            convertView = inflater.inflate(R.layout.item_choose_store, viewGroup, false);
            holder.nameText = convertView.findViewById(R.id.tv_store);
            convertView.setTag(holder);
        } else {
            holder = (StoreShopViewHolder) convertView.getTag();
        }
        StoreShopBeanList store = stores.get(i);
        // Set on every bind, so a recycled row that showed a chosen store does not stay marked.
        // State-based drawables or colours on the text view follow this flag.
        holder.nameText.setSelected(store.isSelected);
        TextViewHelper.setTextOrHide(holder.nameText, store.name);
        return convertView;
    }

    static class StoreShopViewHolder {
        TextView nameText;
    }

}
