/*
 * Holds a banner image view and fixes its height once, when the holder is created. The height
 * comes from AspectSizeUtils.getScaledHeight, given 750, 360 and the screen width.
 */
package com.peltebex.halomerchant.entirerent.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.view.LoadingImageView;

import library.ui.util.AspectSizeUtils;

public class BannerHolder extends RecyclerView.ViewHolder {
    public LoadingImageView coverImage;

    public BannerHolder(View itemView) {
        super(itemView);
        this.coverImage = (LoadingImageView) itemView.findViewById(R.id.iv_main);
        // Because this runs in the constructor and not at bind time, every item bound to this
        // holder shares the same height.
        int size = AspectSizeUtils.getScaledHeight(750, 360, DensityUtil.getScreenWidth(itemView.getContext()));
        ViewGroup.LayoutParams param = this.coverImage.getLayoutParams();
        param.height = size;
        this.coverImage.setLayoutParams(param);
    }


}
