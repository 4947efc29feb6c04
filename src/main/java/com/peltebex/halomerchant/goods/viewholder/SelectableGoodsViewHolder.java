/*
 * Holds every view of a selectable goods row: check mark, main image, title, current and earlier
 * price, spec text, quantity controls, status label and its container, divider and the outer
 * layouts. The constructor looks each one up once and exposes them as public fields for the
 * binding code.
 */
package com.peltebex.halomerchant.goods.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.view.LoadingImageView;
import com.peltebex.halomerchant.view.QuantitySelector;

public class SelectableGoodsViewHolder extends RecyclerView.ViewHolder {

    public ImageView checkView;
    public LoadingImageView mainImage;
    public TextView titleView;
    public TextView priceView;
    public TextView oldPriceView;
    public TextView specView;
    public LinearLayout selectorLayout;
    public TextView subtractView;
    public TextView numView;
    public TextView addView;
    public LinearLayout contentLayout;
    public TextView statusView;
    public FrameLayout statusLayout;
    public View dividerView;
    public QuantitySelector selectorHelper;
    public LinearLayout mainLayout;

    public SelectableGoodsViewHolder(View itemView) {
        super(itemView);
        contentLayout = itemView.findViewById(R.id.ll_content);
        checkView = itemView.findViewById(R.id.iv_check);
        mainImage = itemView.findViewById(R.id.iv_main);
        titleView = itemView.findViewById(R.id.tv_title);
        priceView = itemView.findViewById(R.id.tv_price);
        specView = itemView.findViewById(R.id.tv_spec);
        oldPriceView = itemView.findViewById(R.id.tv_price_before);
        selectorLayout = itemView.findViewById(R.id.ll_selector);
        subtractView = itemView.findViewById(R.id.tv_selector_subtraction);
        numView = itemView.findViewById(R.id.tv_selector_num);
        addView = itemView.findViewById(R.id.tv_selector_add);
        statusView = itemView.findViewById(R.id.tv_status);
        statusLayout = itemView.findViewById(R.id.fl_status);
        dividerView = itemView.findViewById(R.id.line);
        mainLayout = itemView.findViewById(R.id.ll_main);

        // Created after selectorLayout is found, because QuantitySelector is built around that
        // layout; one helper belongs to each holder and stays with it when RecyclerView reuses the
        // holder for another item.
        selectorHelper = new QuantitySelector(selectorLayout);
    }
}
