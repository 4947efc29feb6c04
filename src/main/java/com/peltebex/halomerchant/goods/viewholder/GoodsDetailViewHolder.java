/*
 * Holds the views of the goods detail row: name, subtitle and price text, plus quantity controls
 * made of a subtraction view, a count view and an add view inside one layout. Every lookup happens
 * once in the constructor, so binding code writes to the public fields directly.
 */
package com.peltebex.halomerchant.goods.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.halomerchant.R;

public class GoodsDetailViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public TextView subtitleView;
    public TextView priceView;
    public LinearLayout selectorLayout;
    public TextView subtractView;
    public TextView numView;
    public TextView addView;

    public GoodsDetailViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_name);
        subtitleView = itemView.findViewById(R.id.tv_subtitle);
        priceView = itemView.findViewById(R.id.tv_price);
        selectorLayout = itemView.findViewById(R.id.ll_selector);
        subtractView = itemView.findViewById(R.id.tv_selector_subtraction);
        numView = itemView.findViewById(R.id.tv_selector_num);
        addView = itemView.findViewById(R.id.tv_selector_add);
    }
}
