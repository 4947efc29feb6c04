/*
 * Screen that shows a ready-made poster image from the PosterItem's preview_url and lets the user
 * save or share that image. initView sizes contentRoot by the same rule as SharePosterActivity.
 * setupContent reads the item from the intent and loads the preview into posterImage. afterInit
 * wires the buttons: saving downloads the URL as a bitmap with Glide and writes it through
 * ImageSaver, while sharing passes the URL itself to Umeng. Unlike SharePosterActivity, no poster
 * view is built or captured here.
 */
package com.peltebex.halomerchant.originalityposter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.common.log.Logger;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.ShareUtils;
import com.peltebex.halomerchant.baserooter.HaloBaseShareActivity;
import com.peltebex.halomerchant.casevideo.util.ImageSaver;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.util.ImageLoader2;
import com.peltebex.halomerchant.originalityposter.fragment.binder.PosterItem;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import library.ui.util.AspectSizeUtils;
import library.ui.util.StatusBarUtils;

public class SharePosterImageActivity extends HaloBaseShareActivity {
    /**
     * Same key string as in SharePosterActivity. start writes the item under it and setupContent
     * reads it back as a Serializable.
     */
    private static final String EXTRA_POSTER_ITEM = "poster_item";
    private FrameLayout contentRoot;
    private int posterWidth;
    private int posterHeight;
    private ImageView posterImage;
    private PosterItem posterItem;
    /**
     * Copy of posterItem.preview_url taken in setupContent. Both share buttons do nothing while it
     * is null or empty.
     */
    private String previewUrl;

    /**
     * Starts this screen with the item under EXTRA_POSTER_ITEM and the right-to-left slide
     * transition. The caller must be an Activity for overridePendingTransition.
     */
    public static void start(Activity context, PosterItem posterItem) {
        Intent starter = new Intent(context, SharePosterImageActivity.class);
        starter.putExtra(EXTRA_POSTER_ITEM, posterItem);
        context.startActivity(starter);
        context.overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle bundle) {
        // Same layout file as SharePosterActivity. rootContent, posterImage and the three button
        // ids are all looked up from it.
        setContentView(R.layout.activity_save_poster);
    }

    @Override
    public void initView() {
        super.initView();
        contentRoot = ViewUtil.findView(rootView,R.id.rootContent);
        posterImage = ViewUtil.findView(rootView,R.id.posterImage);
        // fit the 756x1338 poster into the space left on screen
        FrameLayout.LayoutParams contentRootLp = (FrameLayout.LayoutParams) contentRoot.getLayoutParams();
        // Same fit as SharePosterActivity. The width is 756/1125 of the screen width (725 px on a
        // 1080 px screen). If the resulting 756:1338 height exceeds the screen height less 208 dp
        // and the status bar, the height is clamped to that value and the width recomputed. In
        // this class the results are only written into contentRoot's layout params.
        int w = DensityUtil.getScreenWidth(this);
        int h = DensityUtil.getScreenHeight(this) - DensityUtil.dp2px(this,208) - StatusBarUtils.getStatusBarHeight(this);
        posterWidth = (int) (w * 756f / 1125f);
        posterHeight = AspectSizeUtils.heightForWidth(756,1338,posterWidth);
        if (posterHeight > h){
            posterHeight = h;
            posterWidth = AspectSizeUtils.widthForHeight(756,1338,posterHeight);
        }
        contentRootLp.width = posterWidth;
        contentRootLp.height = posterHeight;
    }

    @Override
    public void afterInit() {
        super.afterInit();
        ViewUtil.findView(rootView,R.id.tvSavePhoto).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // The dialog opened here is closed by the save callbacks' onSuccess or
                // onFailed, or when the bitmap cannot be loaded.
                showLoadingDialog("正在保存图片...");
                // asBitmap makes Glide decode the download of preview_url into a Bitmap. A
                // SimpleTarget built without a size asks for the image at its original size, not
                // the on-screen size, so the saved file keeps the full resolution of the source.
                Glide.with(SharePosterImageActivity.this).load(posterItem.preview_url).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // A null bitmap is handled as a failure, so the loading dialog is still
                        // closed and the failure toast is shown.
                        if(bitmap != null){
                            ImageSaver.saveBitmap(SharePosterImageActivity.this, bitmap, new ImageSaver.ImageSaveCallback() {
                                @Override
                                public void onStart() {
                                    // onStart only logs, because the loading dialog is already
                                    // showing from the click.
                                    Logger.e("currentThread","currentThread:start\t" + Thread.currentThread().getName());
                                }

                                @Override
                                public void onSuccess(String filePath) {
                                    hideDialog();
                                    Logger.e("currentThread","currentThread:success\t" + Thread.currentThread().getName());
                                    ToastUtil.show(SharePosterImageActivity.this,"保存成功");
                                }

                                @Override
                                public void onFailed(String errorMsg) {
                                    hideDialog();
                                    Logger.e("currentThread","currentThread:failed\t" + Thread.currentThread().getName());
                                    ToastUtil.show(SharePosterImageActivity.this,"保存失败");
                                }
                            });
                        } else {
                            hideDialog();
                            ToastUtil.show(SharePosterImageActivity.this,"保存失败");
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // A download failure closes the dialog and shows the same toast as a
                        // failed save.
                        super.onLoadFailed(e, errorDrawable);
                        hideDialog();
                        ToastUtil.show(SharePosterImageActivity.this,"保存失败");
                    }
                });
            }
        });
        ViewUtil.findView(rootView,R.id.tvShareWeiChat).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // Sharing only needs the URL, so it is skipped when previewUrl is null or empty.
                if (!TextUtils.isEmpty(previewUrl)) {
                    // The share is reported with posterItem.id and an empty dynamic id. The
                    // refresh broadcast is then sent, and Umeng shares an image built from the URL
                    // to WeChat Moments through the inherited shareListener.
                    ShareUtils.shareToPlatforms(SharePosterImageActivity.this, "sharePoster", "wx", posterItem.id, posterItem.title, "", "", posterItem.init_cover, "");
                    BroadcastManager.getInstance().sendBroadcast(SharePosterImageActivity.this, "halo_houserefresh_poster_dynamic_data");
                    UMImage umImage = new UMImage(SharePosterImageActivity.this, previewUrl);
                    new ShareAction(SharePosterImageActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withMedia(umImage).share();
                }
            }
        });
        ViewUtil.findView(rootView,R.id.tvShareWeiBo).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                if (!TextUtils.isEmpty(previewUrl)) {
                    // Same steps as the WeChat handler, but tagged "wb" and sent to the SINA
                    // (Weibo) platform.
                    ShareUtils.shareToPlatforms(SharePosterImageActivity.this, "sharePoster", "wb", posterItem.id, posterItem.title, "", "", posterItem.init_cover, "");
                    BroadcastManager.getInstance().sendBroadcast(SharePosterImageActivity.this, "halo_houserefresh_poster_dynamic_data");
                    UMImage umImage = new UMImage(SharePosterImageActivity.this, previewUrl);
                    new ShareAction(SharePosterImageActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withMedia(umImage).share();
                }
            }
        });
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getResources().getString(R.string.share_poster));
        // Requires launch through start. The preview_url is kept in a field for the share buttons
        // and displayed in posterImage through ImageLoader2.
        posterItem = (PosterItem) getIntent().getSerializableExtra(EXTRA_POSTER_ITEM);
        previewUrl = posterItem.preview_url;
        Logger.e("poster","生成制作海报:" + previewUrl);
        ImageLoader2.loadImage(this,previewUrl,posterImage);
    }
}
