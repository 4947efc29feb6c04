/*
 * Screen that renders a poster from a PosterItem passed in by start, lets the user save it as an
 * image, and shares it to WeChat Moments or Weibo. initView sizes contentRoot to fit the screen
 * and keeps that size in fields. setupContent reads the item from the intent and loads the poster
 * into contentRoot at that size. It also builds a second poster view with staticRoot, and that
 * second view is what saving and sharing capture. The click handlers set up in afterInit return
 * early until that second view exists.
 */
package com.peltebex.halomerchant.originalityposter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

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
import com.peltebex.halomerchant.originalityposter.fragment.binder.PosterItem;
import com.peltebex.halomerchant.originalityposter.util.PosterViewHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import library.ui.util.AspectSizeUtils;
import library.ui.util.StatusBarUtils;

public class SharePosterActivity extends HaloBaseShareActivity {
    /**
     * Intent key shared by start, which writes the item, and setupContent, which reads it back as
     * a Serializable.
     */
    private static final String EXTRA_POSTER_ITEM = "poster_item";
    private PosterItem posterItem;
    private FrameLayout staticRoot;
    private FrameLayout contentRoot;
    private String previewUrl;
    /**
     * View returned by PosterViewHelper.createPosterView. Save and share capture this view rather
     * than contentRoot, and they return early while it is null.
     */
    private View posterView;
    /**
     * posterWidth and posterHeight are computed in initView and passed to
     * PosterViewHelper.loadPoster in setupContent, so initView has to run first.
     */
    private int posterWidth;
    private int posterHeight;

    /**
     * Puts the item in the intent under EXTRA_POSTER_ITEM and slides the new screen in from the
     * right. The caller must be an Activity so that overridePendingTransition can be called on it.
     */
    public static void start(Activity context, PosterItem posterItem) {
        Intent starter = new Intent(context, SharePosterActivity.class);
        starter.putExtra(EXTRA_POSTER_ITEM, posterItem);
        context.startActivity(starter);
        context.overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle bundle) {
        setContentView(R.layout.activity_save_poster);
    }

    @Override
    public void initView() {
        super.initView();
        staticRoot = ViewUtil.findView(rootView,R.id.rootStatic);
        contentRoot = ViewUtil.findView(rootView,R.id.rootContent);

        // fit the 756x1338 poster into the space left on screen
        FrameLayout.LayoutParams contentRootLp = (FrameLayout.LayoutParams) contentRoot.getLayoutParams();
        int w = DensityUtil.getScreenWidth(this);
        // Available height is the screen height minus a fixed 208 dp and minus the status bar
        // height.
        int h = DensityUtil.getScreenHeight(this) - DensityUtil.dp2px(this,208) - StatusBarUtils.getStatusBarHeight(this);
        // Width comes first: 756/1125 of the screen width, so a 1080 px screen gives (int) 725.76
        // = 725 px. The height follows from the 756:1338 shape. If that height exceeds h, the
        // height is clamped to h and the width is recomputed from it, so the poster stays within
        // both limits.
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
                if (posterView == null)
                    return;
                // saveView captures posterView. The loading dialog opened in onStart is hidden in
                // both onSuccess and onFailed.
                ImageSaver.saveView(SharePosterActivity.this, posterView, new ImageSaver.ImageSaveCallback() {
                    @Override
                    public void onStart() {
                        showLoadingDialog("正在保存图片...");
                        Logger.e("currentThread","currentThread:start\t" + Thread.currentThread().getName());
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        hideDialog();
                        Logger.e("currentThread","currentThread:success\t" + Thread.currentThread().getName());
                        ToastUtil.show(SharePosterActivity.this,"保存成功");
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        hideDialog();
                        Logger.e("currentThread","currentThread:failed\t" + Thread.currentThread().getName());
                        ToastUtil.show(SharePosterActivity.this,"保存失败");
                    }
                });
            }
        });
        ViewUtil.findView(rootView,R.id.tvShareWeiChat).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                if (posterView == null)
                    return;
                String dynamicId = posterItem.dynamic_id;
                // A null or empty dynamic_id is replaced with an empty string before it is passed
                // to shareToPlatforms.
                if (TextUtils.isEmpty(dynamicId)){
                    dynamicId = "";
                }
                Logger.e("share_poster","share_poster："+"record:"+posterItem.record_id+"*dynamic_id:"+posterItem.dynamic_id);
                // Each share runs in this order: report the share through ShareUtils tagged "wx",
                // send the poster refresh broadcast, then capture posterView as a bitmap and hand
                // it to Umeng for WeChat Moments with the inherited shareListener.
                ShareUtils.shareToPlatforms(SharePosterActivity.this,"sharePoster","wx",posterItem.record_id,posterItem.title,"","",posterItem.init_cover,dynamicId);
                BroadcastManager.getInstance().sendBroadcast(SharePosterActivity.this,"halo_houserefresh_poster_dynamic_data");
                UMImage umImage = new UMImage(SharePosterActivity.this, PosterViewHelper.captureView(posterView));
                new ShareAction(SharePosterActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withMedia(umImage).share();
            }
        });
        ViewUtil.findView(rootView,R.id.tvShareWeiBo).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                if (posterView == null)
                    return;
                String dynamicId = posterItem.dynamic_id;
                if (TextUtils.isEmpty(dynamicId)){
                    dynamicId = "";
                }
                // Same sequence as the WeChat handler, but tagged "wb" and sent to the SINA
                // (Weibo) platform.
                ShareUtils.shareToPlatforms(SharePosterActivity.this,"sharePoster","wb",posterItem.record_id,posterItem.title,"","",posterItem.init_cover,dynamicId);
                BroadcastManager.getInstance().sendBroadcast(SharePosterActivity.this,"halo_houserefresh_poster_dynamic_data");
                UMImage umImage = new UMImage(SharePosterActivity.this, PosterViewHelper.captureView(posterView));
                new ShareAction(SharePosterActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withMedia(umImage).share();
            }
        });
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getResources().getString(R.string.share_poster));
        // Requires launch through start, which puts the item under this key. previewUrl below is
        // only logged in this class.
        posterItem = (PosterItem) getIntent().getSerializableExtra(EXTRA_POSTER_ITEM);
        previewUrl = posterItem.preview_url;
        Logger.e("poster","生成制作海报" + previewUrl);
        // contentRoot gets the displayed poster at the size fixed in initView. createPosterView on
        // the next line builds the separate view that saving and sharing capture.
        PosterViewHelper.loadPoster(this,posterWidth,posterHeight,contentRoot,posterItem,null);
        posterView = PosterViewHelper.createPosterView(this,staticRoot,posterItem,null);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
