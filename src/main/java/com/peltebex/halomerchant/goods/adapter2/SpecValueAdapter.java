/*
 * Draws the values of one spec group as tags, one TextView per SpecValue, styled from two flags on
 * the bean. A value that is not selectable gets dfdfdf text on shape_goods_choose_n whatever its
 * is_selected flag. A selectable value uses white text on goods_select when chosen, or a333333
 * text on goods_unselect when not. The adapter only reads the flags, and SpecAdapter's tap handler
 * writes them.
 */
package com.peltebex.halomerchant.goods.adapter2;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.bean.SpecValue;

import java.util.List;

public class SpecValueAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is held by reference, so flag changes made on the same SpecValue objects show up on
     * the next getView.
     */
    private List<SpecValue> specValues;

    public SpecValueAdapter(Context context, List<SpecValue> specValues) {
        this.context = context;
        this.specValues = specValues;
    }

    @Override
    public int getCount() {
        return specValues.size();
    }

    @Override
    public Object getItem(int position) {
        return specValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates a fresh tag view on each call, so styling always starts from the layout
        // defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_ftl, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_choose_name);

        SpecValue specValue = specValues.get(position);

        textView.setText(specValue.name);

        // Stock comes before selection: a value with selectable false and is_selected true still
        // shows as disabled.
        if (!specValue.selectable) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.dfdfdf));
            textView.setBackgroundResource(R.drawable.shape_goods_choose_n);
        } else {
            if (specValue.is_selected) {//已选中
                textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                textView.setBackgroundResource(R.drawable.goods_select);
            } else {//没有选择
                textView.setTextColor(ContextCompat.getColor(context, R.color.a333333));
                textView.setBackgroundResource(R.drawable.goods_unselect);
            }
        }

        return view;
    }


}
