/*
 * Holds the banner view of a list row and, once per holder, sets the banner's height from the
 * screen width through AspectSizeUtils.
 */
package com.peltebex.halomerchant.goods.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;

import library.ui.util.AspectSizeUtils;

public class BannerViewHolder extends RecyclerView.ViewHolder {

    public ConvenientBanner banner;

    public BannerViewHolder(final View itemView) {
        super(itemView);
        banner = itemView.findViewById(R.id.mBanner);

        // The cast requires the banner's parent to be a LinearLayout, and the changed params are
        // set back so that the new height takes effect.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // 整个屏幕宽度都占满
        layoutParams.height = AspectSizeUtils.calculateHeight(1125, 585, DensityUtil.getScreenWidth(itemView.getContext()));
        banner.setLayoutParams(layoutParams);
    }
}
