/*
 * Pages of a banner carousel showing BannerItemV2 images: createView builds one white-backed
 * LoadingImageView and keeps it in a field, and UpdateUI then loads the item's src into that same
 * view with the big placeholder.
 */
package com.peltebex.halomerchant.view;

import android.content.Context;
import android.view.View;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.homepage.fragment.bean.BannerItemV2;

public class BannerItemV2Holder implements com.bigkoo.convenientbanner.holder.Holder<BannerItemV2> {
    private LoadingImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new LoadingImageView(context);
        imageView.setBackgroundResource(R.color.white);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerItemV2 data) {
        // Draws into the view made by this instance's createView, so that call must come first;
        // until then the field is still null.
        imageView.loadImage(data.src, LoadingImageView.Type.BIG);
    }
}
