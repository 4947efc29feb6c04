/*
 * Looks up every view of a goods row once and exposes them as public fields for GoodsAdapter to
 * fill. The quantity selector is not a layout view: it is a QuantitySelector built around
 * selectorLayout, so it can only be created after that layout has been found. GoodsAdapter shows
 * or hides selectorLayout and checkIcon together to switch between editable rows and
 * fixed-quantity rows.
 */
package com.peltebex.halomerchant.entirerent.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.view.LoadingImageView;
import com.peltebex.halomerchant.view.QuantitySelector;

public class GoodsHolder extends RecyclerView.ViewHolder {
    public View lineView;
    public LinearLayout selectorLayout;
    public TextView selectorNumText;
    /**
     * There is one instance per holder, so its bounds and listener are set again on each bind.
     */
    public QuantitySelector numberSelector;
    public TextView priceText;
    public TextView priceBeforeText;
    public TextView specText;
    public TextView nameText;
    public LoadingImageView coverImage;
    public LinearLayout mainLayout;
    public ImageView checkIcon;
    public LinearLayout contentLayout;
    public TextView mustNumText;

    public GoodsHolder(View itemView) {
        super(itemView);
        this.contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
        this.checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
        this.mainLayout = (LinearLayout) itemView.findViewById(R.id.ll_main);
        this.coverImage = (LoadingImageView) itemView.findViewById(R.id.iv_main);
        this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
        // The spec text goes into the view with id tv_things.
        this.specText = (TextView) itemView.findViewById(R.id.tv_things);
        this.priceBeforeText = (TextView) itemView.findViewById(R.id.tv_price_before);
        this.priceText = (TextView) itemView.findViewById(R.id.tv_price);
        this.mustNumText = (TextView) itemView.findViewById(R.id.tv_must_num);
        this.selectorLayout = (LinearLayout) itemView.findViewById(R.id.ll_selector);
        this.selectorNumText = (TextView) itemView.findViewById(R.id.tv_selector_num);
        this.lineView = itemView.findViewById(R.id.line);
        // This must come after the selectorLayout lookup, because that layout is what it wraps.
        this.numberSelector = new QuantitySelector(this.selectorLayout);
    }


}
