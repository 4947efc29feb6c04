/*
 * Binds a BannerBean into an auto-playing image carousel and turns a tap on a slide into
 * navigation. bindHolder remembers the holder it last bound, so getBanner can expose that holder's
 * Banner. BannerHolder hands the BannerItem list itself to the Banner, whose BannerImageLoader
 * receives each BannerItem and loads its img with Glide. A tap first notifies the optional
 * BannerClickListener. handleItemClick then opens a web page, a full-screen player or a video
 * detail screen, depending on the item's type.
 */
package com.peltebex.halomerchant.study.fragment.binder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.webview.TenCentWebViewActivity;
import com.peltebex.halomerchant.college.VideoDetailActivity;
import com.peltebex.halomerchant.study.fragment.bean.BannerItem;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import com.common.log.Logger;
import library.ui.util.AspectSizeUtils;
import me.drakeet.multitype.ItemViewBinder;

public class BannerBinder extends ItemViewBinder {
    private Banner banner;
    /**
     * Set on each bind and null until the first one, so getBanner returns null before any bind.
     */
    private BannerHolder bannerHolder;
    /**
     * Optional: stays null with the no-argument constructor, in which case a tap only navigates.
     */
    private BannerClickListener clickListener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindHolder((BannerHolder) holder, (BannerBean) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    public Banner getBanner() {
        if (bannerHolder != null) {
            return bannerHolder.getBanner();
        }
        return null;
    }

    public BannerBinder() {
    }

    public BannerBinder(BannerClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    protected BannerHolder createHolder(@NonNull LayoutInflater inflater,
                                        @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_banner, parent, false);
        return new BannerHolder(root);
    }

    protected void bindHolder(@NonNull BannerHolder holder,
                              @NonNull BannerBean data) {
        // Recorded before the null check, so getBanner returns this holder's Banner even when data
        // is null.
        this.bannerHolder = holder;
        if (data != null) {
            holder.bindBanner(data, this.clickListener);
        }
    }

    static class BannerHolder extends RecyclerView.ViewHolder {

        private Banner banner;
        private TextView titleView;

        public Banner getBanner() {
            return this.banner;
        }


        BannerHolder(View view) {
            super(view);
            this.banner = ViewUtil.findView(view, R.id.view_banner);
            this.titleView = ViewUtil.findView(view, R.id.tv_common_title);

            this.banner.setImageLoader(new BannerImageLoader());
            this.banner.isAutoPlay(true);
            // Slides advance on their own every 2500 milliseconds.
            this.banner.setDelayTime(2500);
            this.banner.setIndicatorGravity(6);
            int width = DensityUtil.getScreenWidth(view.getContext());
            // The carousel spans the full screen width, and its height is derived from the 16 and
            // 9 pair. The FrameLayout params expect a FrameLayout parent.
            int height = AspectSizeUtils.calculateHeight(16, 9, width);
            this.banner.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }

        public void bindBanner(final BannerBean data, final BannerClickListener clickListener) {
            // The BannerItem objects themselves are given as images, so BannerImageLoader must
            // cast each one back to BannerItem.
            this.banner.setImages(data.data);
            final int banners = data.data.size();
            this.banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
            this.banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // position indexes the same data.data list passed to setImages, so it maps to
                    // the tapped slide.
                    BannerItem item = data.data.get(position);
                    handleItemClick(item, clickListener);
                }
            });
            // Called after the images and listeners are set, so the carousel is built from this
            // item's data.
            this.banner.start();
        }

        public void handleItemClick(BannerItem item, BannerClickListener clickListener) {
            String bannerType = item.type;
            String title = item.title;
            String url = item.url;
            String id = item.id;
            BannerItem.BannerDataItem data = item.type_item;
            // The listener runs before the type-based navigation below, so a single tap triggers
            // both.
            if (clickListener != null) {
                clickListener.onBannerClick(item);
            }
            // Types map as follows: 1 opens url in a web view, 2 plays url full screen, 3 goes by
            // type_item, 5 and 6 open video detail by id, and 4 only logs. Any other value does
            // nothing beyond the listener.
            switch (bannerType) {
                case "1":
                    Logger.e("banner", "bannerTYpe:H5页面");
                    // One specific url gets a fixed page title; every other url uses the item's
                    // title.
                    if ("http://forum.example/user/forum".equals(url))
                        TenCentWebViewActivity.start((Activity) itemView.getContext(), url, "wfc2017");
                    else
                        TenCentWebViewActivity.start((Activity) itemView.getContext(), url, title);
                    break;
                case "2":
                    Logger.e("banner", "bannerTYpe:全屏播放");
                    JZVideoPlayerStandard.startFullscreen(itemView.getContext(), JZVideoPlayerStandard.class, url, "");
                    break;
                case "3":
                    // With type_item present, only its nested type "6" opens detail, using the
                    // nested id, and other nested types do nothing. Without type_item, the
                    // banner's own id is used.
                    if (item.type_item != null) {
                        String dataType = item.type_item.type;
                        switch (dataType) {
                            case "6":
                                Logger.e("banner", "bannerTYpe:金雄奖");
                                VideoDetailActivity.startDetail(((Activity) itemView.getContext()), item.type_item.id);
                                break;
                        }
                    } else {
                        Logger.e("banner", "bannerTYpe:视频详情");
                        VideoDetailActivity.startDetail(((Activity) itemView.getContext()), id);
                    }
                    break;
                case "4":
                    Logger.e("banner", "bannerTYpe:热文文章");
                    break;
                case "5":
                    Logger.e("banner", "bannerTYpe:婚礼公开课");
                    VideoDetailActivity.startDetail(((Activity) itemView.getContext()), id);
                    break;
                case "6":
                    VideoDetailActivity.startDetail(((Activity) itemView.getContext()), id);
                    break;

            }
        }

    }

    static class BannerImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, View imageView) {
            loadImage(context, path, (ImageView) imageView);
        }

        public void loadImage(Context context, Object path, ImageView imageView) {
            // path is a BannerItem because setImages was given the BannerItem list. Only its img
            // is loaded, and a failed load shows the loading background colour.
            BannerItem data = (BannerItem) path;
            Glide.with(imageView.getContext()).load(data.img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .crossFade()
                    .error(R.color.app_theme_img_loading_bg)
                    .into(imageView);
        }
    }

    /**
     * Lets the host react to a tapped item; it receives the BannerItem before any navigation
     * starts.
     */
    public interface BannerClickListener {
        void onBannerClick(BannerItem item);
    }
}
