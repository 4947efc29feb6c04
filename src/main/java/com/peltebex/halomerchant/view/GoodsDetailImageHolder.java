/*
 * Same holder pattern for GoodsDetailImageItem pages: createView makes and keeps a white-backed
 * LoadingImageView, and UpdateUI loads the item's src_url into it with the big placeholder.
 */
package com.peltebex.halomerchant.view;

import android.content.Context;
import android.view.View;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.bean.GoodsDetailImageItem;

public class GoodsDetailImageHolder implements com.bigkoo.convenientbanner.holder.Holder<GoodsDetailImageItem> {
    private LoadingImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new LoadingImageView(context);
        imageView.setBackgroundResource(R.color.white);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, GoodsDetailImageItem data) {
        // Relies on createView having run on this same instance, since imageView is only assigned
        // there; src_url, not src, is the field read here.
        imageView.loadImage(data.src_url, LoadingImageView.Type.BIG);
    }
}
