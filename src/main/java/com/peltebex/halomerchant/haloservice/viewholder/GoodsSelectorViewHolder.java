/*
 * Holds the views of one quantity-picking row and wraps its selector layout in a QuantitySelector.
 * Its fields are public because GoodsSelectorAdapter attaches its listeners to them directly.
 */
package com.peltebex.halomerchant.haloservice.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.view.QuantitySelector;

public class GoodsSelectorViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout selectorLayout;
    public QuantitySelector numSelector;
    public TextView numText;
    public TextView titleText;
    public TextView unitText;

    public GoodsSelectorViewHolder(View itemView) {
        super(itemView);
        selectorLayout = (LinearLayout) itemView.findViewById(R.id.ll_goods_selector);
        // The selector is built around the row's own layout once per holder, so the same instance
        // is reused each time the holder is rebound.
        numSelector = new QuantitySelector(selectorLayout);
        numText = (TextView) itemView.findViewById(R.id.tv_selector_num);
        titleText = (TextView) itemView.findViewById(R.id.tv_selector_title);
        unitText = (TextView) itemView.findViewById(R.id.tv_unit);
    }
}
