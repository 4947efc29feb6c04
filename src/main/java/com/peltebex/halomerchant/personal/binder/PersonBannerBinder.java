/*
 * Shows one banner row on the personal page. onCreateViewHolder inflates item_person_head_item
 * into a BannerHolder, whose constructor sizes the image once from the screen width.
 * onBindViewHolder casts the item to PersonBanner and hands it to the holder. The holder loads the
 * banner image and sets a row click that acts only when the banner type is "1", opening a web view
 * with the banner's url and nimiapp.
 */
package com.peltebex.halomerchant.personal.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.personal.bean.PersonBanner;
import com.peltebex.halomerchant.view.LoadingImageView;
import com.peltebex.halomerchant.webview.BridgeWebViewActivity;

import library.ui.util.AspectSizeUtils;

/**
 * 个人页面 轮播视图绑定类
 */
public class PersonBannerBinder extends me.drakeet.multitype.ItemViewBinder {

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createBannerHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object banner) {
        // Both casts rely on the adapter having registered this binder for PersonBanner items; any
        // other item class here throws ClassCastException.
        bindBanner((BannerHolder) holder, (PersonBanner) banner);
    }

    /**
     * 创建轮播内容Holder
     */
    @NonNull
    protected BannerHolder createBannerHolder(@NonNull LayoutInflater inflater,
                                              @NonNull ViewGroup parent) {
        View headView = inflater.inflate(R.layout.item_person_head_item, parent, false);
        return new BannerHolder(headView);
    }

    /**
     * 绑定业务数据
     */
    protected void bindBanner(@NonNull BannerHolder holder, @NonNull PersonBanner banner) {
        // A null item skips bind, so a recycled holder keeps the image and click listener of the
        // row it showed before.
        if (banner != null) {
            holder.bind(banner);
        }
    }

    static class BannerHolder extends RecyclerView.ViewHolder {

        private LoadingImageView ivBanner; //轮播图

        BannerHolder(View itemView) {
            super(itemView);
            ivBanner = itemView.findViewById(R.id.ivAvatar);

            // The image width is 1035/1125 of the screen width, truncated to int; for a 1080 px
            // screen that is 1035 * 1080 / 1125 = 993.6, kept as 993.
            int imgWidth = (int) (1035 * DensityUtil.getScreenWidth(itemView.getContext()) * 1.0f / 1125);

            // The height comes from AspectSizeUtils.calculateHeight, given the 1035 and 315 pair
            // and the width just computed.
            int imgHeight = AspectSizeUtils.calculateHeight(1035, 315, imgWidth);

            // The cast requires the image's parent in the layout to be a FrameLayout; the params
            // are edited in place before the view is first laid out, so no setLayoutParams call
            // follows.
            FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) ivBanner.getLayoutParams();
            imgParams.width = imgWidth;
            imgParams.height = imgHeight;
            // The 8 dp left and right margins are converted to pixels for the device's density.
            imgParams.setMargins(DensityUtil.dp2px(itemView.getContext(), 8), 0, DensityUtil.dp2px(itemView.getContext(), 8), 0);
        }


        /**
         * Runs on every rebind of a recycled holder and replaces the earlier click listener, so a
         * tap always acts on the banner last bound.
         */
        void bind(final PersonBanner banner) {
            final String src = banner.src; //轮播图
            final String url = banner.url; //链接
            final String title = banner.title; //标题
            final String type = banner.type; //类型

            ivBanner.loadImage(src, LoadingImageView.Type.SMALL);
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Only type "1" has an action; any other value makes the click do nothing, and
                    // switching on a String needs type to be non-null when the row is tapped.
                    switch (type) {
                        case "1":
                            BridgeWebViewActivity.launchWithMiniApp(itemView.getContext(), url, null, banner.nimiapp);
                            break;
                    }
                }
            });

        }

    }
}
