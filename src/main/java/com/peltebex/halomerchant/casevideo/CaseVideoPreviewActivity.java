/*
 * Previews one case video from a serialized BaseCaseVideoItem and shares it to WeChat.
 * setupContent, and onNewIntent when the screen is reused, read the item and the isEdit flag. They
 * then bind either the published video (video_src with its cover image) or the edited video
 * (edit_video_src with a frame drawn by FFmpegHelper) into the same fields. The share button reads
 * those fields: edit mode uploads a video frame as the share thumbnail, while preview mode
 * downloads the video to the album and shares with init_cover. Both successful paths send the same
 * refresh broadcast and then try to open WeChat.
 */
package com.peltebex.halomerchant.casevideo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.AppUtil;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.ShareUtils;
import com.peltebex.halomerchant.baserooter.HaloBaseSmartActivity;
import com.peltebex.halomerchant.casevideo.bean.BaseCaseVideoItem;
import com.peltebex.halomerchant.casevideo.util.ImageSaver;
import com.peltebex.halomerchant.casevideo.ffmpegvideo.FFmpegHelper;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.util.ImageLoadCallback;
import com.peltebex.halomerchant.util.ImageLoader2;
import com.peltebex.halomerchant.util.ImageUploader;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;

import library.ui.util.AspectSizeUtils;
import library.ui.util.TextViewHelper;

/**
 * 预览  微信分享
 */
public class CaseVideoPreviewActivity extends HaloBaseSmartActivity {

    /**
     * Holds the download started by the share button so it stays reachable after the click
     * returns; each share click replaces it.
     */
    private VideoDownloader downloader;


    ImageView previewImage;
    private TextView contentText;
    /**
     * Both bind methods set videoUrl and videoSrc from the same item field; a preview-mode share
     * needs both non-empty.
     */
    private String videoUrl;
    private BaseCaseVideoItem currentItem;

    public String title;
    /**
     * Text for contentText and the copy button.
     */
    public String content;
    private String videoSrc;
    private String dynamicId;
    private String videoId;
    private String videoTitle;
    /**
     * Cover URL used as the share thumbnail in preview mode; empty string when the item has none.
     * Only bindPreviewItem sets it.
     */
    private String initCover;

    /**
     * Two fixed sizes for previewImage, picked per item by is_cro: "1" takes the crop size, any
     * other value the normal size.
     */
    private FrameLayout.LayoutParams normalLayoutParams;
    private FrameLayout.LayoutParams cropLayoutParams;
    private static final String VIDEO_DATA_KEY = "video_data";

    /**
     * Frame grabbed for an edit-mode share, kept until the upload reports back so
     * recycleCoverBitmap can free it.
     */
    private Bitmap coverBitmap = null;
    private boolean isEdit = false;
    private static final String VIDEO_IS_EDIT_KEY = "video_is_edit";

    /**
     * isEdit decides whether the new screen binds the published video or the edited one.
     */
    public static void start(Activity activity, BaseCaseVideoItem item, boolean isEdit) {
        Intent intent = new Intent(activity, CaseVideoPreviewActivity.class);
        intent.putExtra(VIDEO_DATA_KEY, item);
        intent.putExtra(VIDEO_IS_EDIT_KEY, isEdit);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_case_video_preview);
    }

    @Override
    public void initView() {
        super.initView();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = 1;
        JZVideoPlayer.NORMAL_ORIENTATION = 7;
        previewImage = ViewUtil.findView(rootView, R.id.imagePreview);
        contentText = ViewUtil.findView(rootView, R.id.textTitle);

        // Widths are fractions of the screen width: on a 1080-pixel-wide screen the normal width
        // is (int)(1080 × 495 / 1125) = 475 and the crop width (int)(1080 × 910 / 1125) = 873.
        // Heights come from AspectSizeUtils with the 752:1336 and 910:495 ratios.
        int previewWidth = (int) (DensityUtil.getScreenWidth(this) * 495f / 1125f);
        int previewHeight = AspectSizeUtils.calculateHeight(752, 1336, previewWidth);

        int cropWidth = (int) (DensityUtil.getScreenWidth(this) * 910f / 1125f);
        int cropHeight = AspectSizeUtils.calculateHeight(910, 495, cropWidth);

        normalLayoutParams = new FrameLayout.LayoutParams(previewWidth, previewHeight);
        cropLayoutParams = new FrameLayout.LayoutParams(cropWidth, cropHeight);
    }

    @Override
    public void afterInit() {
        super.afterInit();
        ViewUtil.findView(rootView, R.id.tvCopy).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // With null or empty content nothing is copied and no toast appears.
                if (!TextUtils.isEmpty(content)) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", content);
                    cmb.setPrimaryClip(mClipData);
                    ToastUtil.show(CaseVideoPreviewActivity.this, "已经复制到粘贴板");
                }
            }
        });


        //微信 分享   下载到相册  跳转到微信
        ViewUtil.findView(rootView, R.id.tvShareWeiChat).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Edit mode takes a frame from the edited video and uploads it as the share
                // thumbnail. coverBitmap holds that frame so recycleCoverBitmap can free it after
                // both success and failure.
                if (isEdit) {
                    // The frame is grabbed while the argument list is evaluated, so it is taken on
                    // the click itself, before onStart shows the loading overlay.
                    ImageUploader.getInstance().uploadBitmap(CaseVideoPreviewActivity.this, "CaseVideoPreviewActivity", coverBitmap = FFmpegHelper.getVideoFrame(videoSrc), new ImageUploader.UploadListener() {
                        @Override
                        public void onStart() {
                            showTransparentLoading();
                        }

                        @Override
                        public void onProgress(String str) {
                        }

                        @Override
                        public void onSuccess(String shareLogoUrl) {
                            hideTransparentLoading();
                            com.common.log.Logger.e("share_video", "share_video编辑videoId:" + videoId + "*initcover:" + initCover + "*dynamicId:" + dynamicId);
                            // The uploaded frame's URL becomes the share logo; the two slots after
                            // the title are passed as empty strings.
                            ShareUtils.shareToPlatforms(CaseVideoPreviewActivity.this, "shareVideo", "wx", videoId, videoTitle, "", "", shareLogoUrl, dynamicId);
                            // The same refresh broadcast is sent on both share paths, right after
                            // the share call.
                            BroadcastManager.getInstance().sendBroadcast(CaseVideoPreviewActivity.this, "halo_houserefresh_video_dynamic_data");
                            openWeChat();
                            recycleCoverBitmap();
                        }

                        @Override
                        public void onFailure() {
                            hideTransparentLoading();
                            ToastUtil.show(HaloMerchantApplication.getInstance(), "分享失败，请检查网络后重试");
                            recycleCoverBitmap();
                        }
                    });
                } else {
                    // Both fields come from one item field, so this rejects an item whose video
                    // source is missing or empty.
                    if (TextUtils.isEmpty(videoSrc) || TextUtils.isEmpty(videoUrl)) {
                        ToastUtil.show(CaseVideoPreviewActivity.this, "视频链接为空");
                    } else {
                        showTransparentLoading();
                        downloader = new VideoDownloader(CaseVideoPreviewActivity.this, videoSrc, videoUrl, new VideoDownloader.DownloadCallback() {
                            @Override
                            public void onSuccess(String path, String fileName) {
                                hideTransparentLoading();
                                // The saved file is path and fileName joined directly, as the
                                // downloader reports them.
                                ImageSaver.saveToAlbum(CaseVideoPreviewActivity.this, path + fileName);
                                ToastUtil.show(CaseVideoPreviewActivity.this, "视频已下载到相册");
                                com.common.log.Logger.e("share_video", "share_video普通videoId:" + videoId + "*initcover:" + initCover + "*dynamicId:" + dynamicId);
                                // Unlike edit mode, the share logo here is the item's init_cover
                                // rather than an uploaded frame.
                                ShareUtils.shareToPlatforms(CaseVideoPreviewActivity.this, "shareVideo", "wx", videoId, videoTitle, "", "", initCover, dynamicId);
                                BroadcastManager.getInstance().sendBroadcast(CaseVideoPreviewActivity.this, "halo_houserefresh_video_dynamic_data");
                                openWeChat();
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                hideTransparentLoading();
                                // Out-of-space failures get their own message; every other failure
                                // is reported as a network problem.
                                if (t instanceof FileDownloadOutOfSpaceException)
                                    ToastUtil.show(CaseVideoPreviewActivity.this, "视频下载失败，磁盘空间不足");
                                else ToastUtil.show(CaseVideoPreviewActivity.this, "视频下载失败，请检查网络后重试");
                            }
                        });
                        downloader.start();
                    }
                }

            }
        });

        rightTitleView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Opens the editor with currentItem as last bound by setupContent or onNewIntent.
                CaseVideoEditActivity.launch(CaseVideoPreviewActivity.this, currentItem);
            }
        });

    }

    /**
     * Checks for null and for an already recycled bitmap, so calling it from either upload
     * callback is harmless.
     */
    private void recycleCoverBitmap() {
        if (!(coverBitmap == null) && !(coverBitmap.isRecycled())) {
            coverBitmap.recycle();
        }
    }

    /**
     * Launches the app only if its package is installed; otherwise it just shows a toast.
     */
    private void openWeChat() {
        //打开微信
        if (AppUtil.isAppInstalled(this, "com.tencent.mm")) {
            AppUtil.launchApp("com.tencent.mm");
        } else {
            ToastUtil.show(this, "尚未安装微信");
        }
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getResources().getString(R.string.preview));
        rightTitleView.setText("修改");
        currentItem = (BaseCaseVideoItem) getIntent().getSerializableExtra(VIDEO_DATA_KEY);
        isEdit = getIntent().getBooleanExtra(VIDEO_IS_EDIT_KEY, false);
        // Without the item extra nothing is bound, isEdit stays false, and a share tap reports an
        // empty video link.
        if (currentItem != null) {
            if (isEdit) {
                bindEditItem(currentItem);
            } else {
                bindPreviewItem(currentItem);
            }

        }

    }

    private void bindPreviewItem(BaseCaseVideoItem item) {
        videoId = item.id;
        videoTitle = item.title;
        dynamicId = item.dynamaic_id;
        String previewImg = item.preview_cover;
        String is_cro = item.is_cro;
        String video_src = item.video_src;
        // TextUtils.isEmpty also catches null, so the share call always gets a non-null dynamic
        // id.
        if (TextUtils.isEmpty(dynamicId)) dynamicId = "";
        initCover = item.init_cover;
        if (TextUtils.isEmpty(initCover)) initCover = "";
        if ("1".equals(is_cro)) previewImage.setLayoutParams(cropLayoutParams);
        else previewImage.setLayoutParams(normalLayoutParams);
        content = item.content;
        videoSrc = video_src;
        videoUrl = item.video_src;
        // The full-screen tap handler is attached only after the cover loads, so until then, or if
        // loading fails, tapping the image does nothing.
        ImageLoader2.loadImageTransparent(this, previewImg, previewImage, new ImageLoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                previewImage.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        JZVideoPlayerStandard.startFullscreen(CaseVideoPreviewActivity.this, JZVideoPlayerStandard.class, video_src, "");
                    }
                });
            }

            @Override
            public void onFailed() {

            }
        });
        TextViewHelper.setTextWithFallbackVisibility(contentText, content, false);
    }

    /**
     * Edit-mode counterpart of bindPreviewItem: it plays and shares edit_video_src and draws the
     * cover from a video frame instead of loading an image. It leaves initCover at its previous
     * value.
     */
    private void bindEditItem(BaseCaseVideoItem item) {
        videoId = item.id;
        videoTitle = item.title;
        dynamicId = item.dynamaic_id;
        if (TextUtils.isEmpty(dynamicId)) dynamicId = "";
        if ("1".equals(item.is_cro)) previewImage.setLayoutParams(cropLayoutParams);
        else previewImage.setLayoutParams(normalLayoutParams);
        content = item.content;
        videoSrc = item.edit_video_src;
        videoUrl = item.edit_video_src;
        FFmpegHelper.setVideoFrame(previewImage,videoSrc);
        // Here the tap handler is attached at once and reads the videoSrc field at tap time.
        previewImage.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                JZVideoPlayerStandard.startFullscreen(CaseVideoPreviewActivity.this, JZVideoPlayerStandard.class, videoSrc, "");
            }
        });
        TextViewHelper.setTextWithFallbackVisibility(contentText, content, false);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats the setupContent binding for a screen reused with a new intent; isEdit falls
        // back to false when the extra is absent.
        currentItem = (BaseCaseVideoItem) intent.getSerializableExtra(VIDEO_DATA_KEY);
        isEdit = intent.getBooleanExtra(VIDEO_IS_EDIT_KEY, false);
        if (currentItem != null) {
            com.common.log.Logger.e("makeVideo", "makeVideo:"+isEdit);
            if (isEdit) {
                bindEditItem(currentItem);
            } else {
                bindPreviewItem(currentItem);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is consumed whenever JZVideoPlayer.backPress() returns true.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases playback started from either preview tap when the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

}
