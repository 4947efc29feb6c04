/*
 * Holds the name, price and extra price text views of a goods row, found once in the constructor
 * so that binding code can set them through the public fields.
 */
package com.peltebex.halomerchant.goods.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peltebex.halomerchant.R;

public class NameAndPriceViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public TextView priceView;
    public TextView extraView;

    public NameAndPriceViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_name);
        priceView = itemView.findViewById(R.id.tv_price); // 价钱
        extraView = itemView.findViewById(R.id.tv_goods_price_extra);
    }
}
