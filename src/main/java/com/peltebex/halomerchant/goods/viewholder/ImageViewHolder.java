/*
 * Holds one content image row and fixes the image height when the holder is created.
 */
package com.peltebex.halomerchant.goods.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.view.LoadingImageView;

import library.ui.util.AspectSizeUtils;

public class ImageViewHolder extends RecyclerView.ViewHolder {

    public LoadingImageView imageView;

    public ImageViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_content);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        // The width used is the screen width minus 30dp converted to pixels; the cast requires the
        // image's parent to be a FrameLayout.
        int parentWidth = DensityUtil.getScreenWidth(itemView.getContext()) - DensityUtil.dp2px(itemView.getContext(), 30f);
        params.height = AspectSizeUtils.calculateHeight(1035, 675, parentWidth);
        imageView.setLayoutParams(params);
    }
}
