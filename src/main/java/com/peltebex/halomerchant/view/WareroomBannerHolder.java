/*
 * Banner page holder for WareroomBannerItem: createView makes one white-backed LoadingImageView
 * and keeps it, and UpdateUI loads the item's src into it with the big placeholder.
 */
package com.peltebex.halomerchant.view;

import android.content.Context;
import android.view.View;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.bean.WareroomBannerItem;

/**
 * WareroomBannerItem 的轮播图 Holder
 */
public class WareroomBannerHolder implements com.bigkoo.convenientbanner.holder.Holder<WareroomBannerItem> {

    private LoadingImageView imageView;

    @Override
    public View createView(Context context) {
        //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
        imageView = new LoadingImageView(context);
        imageView.setBackgroundResource(R.color.white);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, WareroomBannerItem data) {
        // Uses the view made by this instance's createView, so that call must come first;
        // otherwise imageView is still null.
        imageView.loadImage(data.src, LoadingImageView.Type.BIG);
    }
}
