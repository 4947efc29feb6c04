/*
 * Holds the banner of a row and sets its height once from the screen width through
 * AspectSizeUtils, using 594 and 397 where BannerViewHolder uses 1125 and 585.
 */
package com.peltebex.halomerchant.goods.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;

import library.ui.util.AspectSizeUtils;

public class ShortBannerViewHolder extends RecyclerView.ViewHolder {

    public ConvenientBanner banner;

    public ShortBannerViewHolder(View itemView) {
        super(itemView);
        banner = (ConvenientBanner) itemView.findViewById(R.id.mBanner);

        // The cast requires a LinearLayout parent, and the params must be set back for the new
        // height to be applied.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // 整个屏幕宽度都占满
        layoutParams.height = AspectSizeUtils.calculateHeight(594, 397, DensityUtil.getScreenWidth(itemView.getContext()));
        banner.setLayoutParams(layoutParams);
    }
}
