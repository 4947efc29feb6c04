/*
 * Lists extra items, each as a row with a name line and a price line, reusing rows through a
 * ViewHolder kept in the view tag. Both lines are built by joining the strings of an
 * EntireExtraBean.
 */
package com.peltebex.halomerchant.entirerent.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.entirerent.bean.EntireExtraBean;

import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

public class ExtraAdapter extends BaseAdapter {

    private Activity activity;

    private List<EntireExtraBean> extras;

    private LayoutInflater inflater;

    public ExtraAdapter(Activity activity, List<EntireExtraBean> extras) {
        this.activity = activity;
        this.extras = extras;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return ListUtils.sizeOf(extras);
    }

    @Override
    public Object getItem(int position) {
        return extras.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        // Inflates and caches child views only for a fresh row. A reused row reads its holder back
        // from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_layout_entire, parent, false);
            viewHolder.nameView = ViewUtil.findView(view, R.id.tvDropNumber);
            viewHolder.priceView = ViewUtil.findView(view, R.id.tvDropNumberPrice);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final EntireExtraBean item = extras.get(position);
        String name = item.name;
        String price = item.price;
        String num = item.num;
        // Builds the name line, for example name "Tent" with num "2" gives "Tent\t\t道具2件". A null
        // num is joined as the text "null".
        TextViewHelper.setTextOrHide(viewHolder.nameView, name + "\t\t道具" + num + "件");
        // Adds the yuan sign in front of the price, so "99" becomes "¥99".
        TextViewHelper.setTextOrHide(viewHolder.priceView, "¥" + price);
        return view;
    }

    static class ViewHolder {
        public TextView nameView;
        public TextView priceView;
    }
}
