/*
 * Multitype item binder that renders a BannerBean as an auto-playing image carousel and opens a
 * screen that matches the tapped banner's type. createBannerHolder inflates item_college_banner
 * and configures the Banner once. bindBanner passes the bean to showBanners, which sets the images
 * and click routing and then starts playback. The binder keeps the most recently bound holder so
 * getBanner can hand the carousel to outside code; getBanner returns null before the first bind.
 * Pages are drawn into LoadingImageView instances through BannerImageLoader.
 */
package com.peltebex.halomerchant.college.binder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.common.log.Logger;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.webview.TenCentWebViewActivity;
import com.peltebex.halomerchant.college.VideoDetailActivity;
import com.peltebex.halomerchant.study.fragment.bean.BannerItem;
import com.peltebex.halomerchant.study.fragment.binder.BannerBean;
import com.peltebex.halomerchant.view.LoadingImageView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import library.ui.util.AspectSizeUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 功能：学院 Banner 的 Binder
 */
public class BannerBinder extends ItemViewBinder {

    /**
     * The last holder passed to bindBanner; it is overwritten on each bind.
     */
    private BannerHolder holder;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createBannerHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object bannerBean) {
        bindBanner((BannerHolder) viewHolder, (BannerBean) bannerBean);
    }

    /**
     * Returns null until a bind has happened.
     */
    public Banner getBanner() {
        if (holder != null) {
            return holder.getBanner();
        }
        return null;
    }


    @NonNull
    protected BannerHolder createBannerHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_college_banner, parent, false);
        return new BannerHolder(rootView);
    }

    protected void bindBanner(@NonNull BannerHolder holder, @NonNull BannerBean banner) {
        this.holder = holder;
        if (banner != null) {
            holder.showBanners(banner);
        }
    }

    /**
     * Banner passes each element of bean.data as path, so path is cast to BannerItem and its img
     * is loaded at SMALL size into the view that LoadingImageLoader created.
     */
    static class BannerImageLoader extends LoadingImageLoader {
        @Override
        public void displayImage(Context context, Object path, View imageView) {
            loadImage(context, path, (LoadingImageView) imageView);
        }

        public void loadImage(Context context, Object path, LoadingImageView imageView) {
            String imgPath = ((BannerItem) path).img;
            imageView.loadImage(imgPath, LoadingImageView.Type.SMALL);
        }

    }

    static class BannerHolder extends RecyclerView.ViewHolder {
        private Banner banner;

        public Banner getBanner() {
            return banner;
        }

        private TextView titleView;

        BannerHolder(@NonNull View rootView) {
            super(rootView);
            banner = ViewUtil.findView(rootView, R.id.college_banner);
            banner.setImageLoader(new BannerImageLoader());
            // The carousel advances by itself every 2500 ms, with its page indicator centred.
            banner.isAutoPlay(true);
            banner.setDelayTime(2500);
            banner.setIndicatorGravity(BannerConfig.CENTER);
            // The banner spans the screen width, and its height comes from a 16:9 ratio, so a
            // 1080-pixel width gives about 608 pixels. The FrameLayout params assume the banner's
            // parent is a FrameLayout.
            int screenWidth = DensityUtil.getScreenWidth(rootView.getContext());
            int height = AspectSizeUtils.calculateHeight(16, 9, screenWidth);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, height);
            banner.setLayoutParams(layoutParams);
        }

        /**
         * Images and listeners are set before start(), so the first page and click routing are
         * ready when playback begins.
         */
        public void showBanners(final BannerBean bean) {
            banner.setImages(bean.data);
            int size = bean.data.size();
            // The page change listener does nothing on any callback.
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The click position indexes bean.data, the same list given to setImages, so
                    // it maps straight to the tapped item.
                    BannerItem bannerItem = bean.data.get(position);
                    openBannerItem(bannerItem);
                }
            });
            banner.start();
        }

        /**
         * 根据 banner 类型打开对应页面
         *
         * @param item BannerItem
         */
        public void openBannerItem(BannerItem item) {
            // Routing by type: "1" opens a web page, "2" plays url fullscreen, "3", "5" and "6"
            // open VideoDetailActivity, and "4" only logs; other types do nothing. Each branch
            // that opens a screen casts the item view's context to Activity, so the banner must
            // sit in an Activity.
            String bannerType = item.type;
            String title = item.title;
            String url = item.url;
            String bannerTypeId = item.id;
            BannerItem.BannerDataItem type_item = item.type_item;

            switch (bannerType) {
                case "1":
                    //h5页面
                    Logger.e("banner", "bannerTYpe:H5页面");
                    // One fixed forum address opens with a fixed page title instead of the
                    // banner's own title.
                    if ("http://forum.example/user/forum".equals(url)) {
                        TenCentWebViewActivity.start((Activity) itemView.getContext(), url, "wfc2017");
                    } else {
                        TenCentWebViewActivity.start((Activity) itemView.getContext(), url, title);
                    }
                    break;
                case "2":
                    Logger.e("banner", "bannerTYpe:全屏播放");
                    // Plays url in the video player's fullscreen mode with an empty title.
                    JZVideoPlayerStandard.startFullscreen(itemView.getContext(), JZVideoPlayerStandard.class, url, "");
                    break;
                case "3":
                    // With a nested type_item, only nested type "6" opens a detail screen, and it
                    // uses the nested id; other nested types do nothing. Without a nested item,
                    // the banner's own id is used.
                    if (item.type_item != null) {
                        switch (item.type_item.type) {
                            case "6":
                                Logger.e("banner", "bannerTYpe:金雄奖");
                                VideoDetailActivity.startDetail((Activity) itemView.getContext(), item.type_item.id);
                                break;
                        }
                    } else {
                        Logger.e("banner", "bannerTYpe:视频详情");
                        VideoDetailActivity.startDetail((Activity) itemView.getContext(), bannerTypeId);
                    }
                    break;
                case "4":
                    Logger.e("banner", "bannerTYpe:热文文章");
                    break;
                case "5":
                    Logger.e("banner", "bannerTYpe:婚礼公开课");
                    VideoDetailActivity.startDetail((Activity) itemView.getContext(), bannerTypeId);
                    break;
                case "6":
                    //跳转到详情
                    VideoDetailActivity.startDetail((Activity) itemView.getContext(), bannerTypeId);
                    break;
            }
        }
    }

}
