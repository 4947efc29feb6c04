/*
 * Gives activities a bottom share sheet that sends a web card (link, title, description,
 * thumbnail) or plain text to WeChat, WeChat Moments, Sina Weibo, QQ, QZone or SMS through the
 * UMShareAPI share SDK. showShareDialog, showShareDialogWithImageRes and
 * showShareDialogWithListener differ in whether the thumbnail comes from a path or a drawable
 * resource, and in which UMShareListener each channel reports to. shareArticle adds an editable
 * title and appends a freshly generated share code to the link. shareListener shows a transparent
 * loading overlay and sets sharing when a share starts, and onResume clears that flag and hides
 * the overlay when the user comes back. The lifecycle overrides forward saved state and activity
 * results to the SDK and release it in onDestroy, so subclasses overriding them need to call
 * super.
 */
package com.peltebex.halomerchant.baserooter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;

import com.common.log.Logger;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.ShareUtils;
import com.peltebex.halomerchant.common.UserPrefs;
import com.peltebex.halomerchant.dialog.ShareDialog;
import com.peltebex.halomerchant.dialog.ShareEditDialog;
import com.peltebex.halomerchant.permission.AlwaysFailedPermissionAction;
import com.peltebex.halomerchant.permission.PermissionDialogHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import library.ui.util.ClickUtils;
import tencent.tls.tools.MD5;

/**
 * 分享Activity
 *
 */
public abstract class HaloBaseShareActivity extends HaloBaseHttpAppActivity {

    /**
     * Set by shareArticle, together with shareUrl and shareImageUrl, to the values of the current
     * article share; the three dialog builders do not write them.
     */
    public String shareTitle;
    public String shareSubtitle;
    public String shareContent;
    public String shareUrl;
    public String shareImageUrl;
    /**
     * Read by showShareDialogWithListener in place of its subtitle argument for the Weibo text and
     * the SMS and QZone descriptions, so it has to be set before that dialog's buttons are tapped.
     */
    public String shareText;
    /**
     * Only tested for emptiness: in showShareDialogWithImageRes and showShareDialogWithListener a
     * non-empty value makes the Weibo share attach that dialog's own image, and the field's
     * content is not itself sent.
     */
    public String weiboImageUrl;
    public String shareExtra;      // 卡片/视频分享的标题

    // 分享码相关
    public String shareCode;       // 本次分享的唯一码（MD5）
    public String shareType;       // 分享类型：article
    public String sharePlatform;   // 分享渠道：wxpyq、wxpy、sina、qq、qqkj

    /**
     * Set to true in shareListener.onStart. onResume reads and clears it when the user returns
     * from the target app.
     */
    public boolean sharing = false;

    /**
     * 分享码就绪回调
     */
    public interface ShareCodeListener {
        /**
         * shareArticle calls this with the code it just generated, right after a channel's share
         * is launched and the dialog is dismissed, so it does not mean the share succeeded.
         */
        void onShareCodeReady(String shareCode);
    }

    // 保存状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super so the framework writes its state first, then the share SDK gets the
        // same bundle in case the activity is recreated while the user is in another app.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    /**
     * 生成分享码（user_id + 当前时间戳的秒级时间戳做 MD5）
     */
    public void generateShareCode() {
        // Concatenates the stored user_id with the current time in whole seconds and hashes the
        // string; for example user id "42" at 1234567 ms gives the input "421234". Two calls by
        // the same user within the same second therefore give the same code, and each call
        // overwrites the previous shareCode.
        this.shareCode = MD5.toMD5(
                UserPrefs.getUserValue("user_id") + (System.currentTimeMillis() / 1000));
    }

    /**
     * 显示分享dialog
     *
     * @param img_path 分享图片
     * @param url      分享链接
     */
    public void showShareDialog(String title, String subtitle, String img_path, String url) {
        // Each button builds a fresh share from the method arguments and reports to shareListener,
        // so the overlay and the sharing flag follow it; the dialog is dismissed as soon as
        // share() is called, not when the share finishes.
        ShareDialog shareDialog = new ShareDialog(this, null, R.layout.dialog_share, new ShareDialog.ShareActionListener() {
            @Override
            public void onShareWeChatFriends(ShareDialog dialog) {
                UMWeb web = new UMWeb(url);
                UMImage umImage = new UMImage(HaloBaseShareActivity.this, img_path);
                // Appending "" turns a null title into the text "null" instead of passing null to
                // the SDK; the descriptions below are handled the same way.
                web.setTitle(title + "");
                web.setThumb(umImage);
                web.setDescription(subtitle + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .withText(subtitle).withMedia(web).share();
                dialog.dismiss();
            }

            @Override
            public void onShareWeChat(ShareDialog dialog) {
                UMWeb web = new UMWeb(url);
                UMImage umImage = new UMImage(HaloBaseShareActivity.this, img_path);
                web.setThumb(umImage);
                web.setTitle(title + "");
                web.setDescription(subtitle + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .withText(subtitle).withMedia(web).share();
                dialog.dismiss();
            }

            @Override
            public void onShareSina(ShareDialog dialog) {
                // Weibo gets plain text built from title, "-", subtitle and url with no separator
                // before the link, e.g. "Sale", "Half price", "page" gives "Sale-Half pricepage";
                // the image from img_path is attached only when the path is non-empty.
                if (!TextUtils.isEmpty(img_path)) {
                    UMImage image = new UMImage(HaloBaseShareActivity.this, img_path);
                    //分享微博
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener)
                            .withText(title + "-" + subtitle + url)
                            .withMedia(image)
                            .share();
                } else {
                    //分享微博
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
                            .withText(title + "-" + subtitle + url).share();
                }
                dialog.dismiss();
            }

            @Override
            public void onShareQq(ShareDialog dialog) {
                UMWeb web = new UMWeb(url);
                UMImage umImage = new UMImage(HaloBaseShareActivity.this, img_path);
                web.setThumb(umImage);
                web.setTitle(title + "");
                web.setDescription(subtitle + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener)
                        .withText(subtitle).withMedia(web).share();

                dialog.dismiss();
            }

            @Override
            public void onShareMessage(ShareDialog dialog) {
                UMWeb web = new UMWeb(url);
                UMImage umImage = new UMImage(HaloBaseShareActivity.this, img_path);
                web.setThumb(umImage);
                web.setTitle(title + "");
                web.setDescription(subtitle + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SMS)
                        .setCallback(shareListener)
                        .withText(subtitle).withMedia(web).share();
                dialog.dismiss();
            }

            @Override
            public void onShareQqCircle(ShareDialog dialog) {
                UMWeb web = new UMWeb(url);
                UMImage umImage = new UMImage(HaloBaseShareActivity.this, img_path);
                web.setThumb(umImage);
                web.setTitle(title + "");
                web.setDescription(subtitle + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(shareListener)
                        .withText(subtitle).withMedia(web).share();
                dialog.dismiss();
            }
        });

        shareDialog.showWithOptions(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * 显示分享dialog
     *
     * @param img 分享图片资源
     * @param url 分享链接
     */
    public void showShareDialogWithImageRes(String title, String subtitle, int img, String url) {
        // Same channels and callbacks as showShareDialog, but each thumbnail is built from the
        // drawable resource id img rather than from a path.
        ShareDialog shareDialog = new ShareDialog(this, null, R.layout.dialog_share, new ShareDialog.ShareActionListener() {
            @Override
            public void onShareWeChatFriends(ShareDialog dialog) {
                UMWeb web = new UMWeb(url);
                UMImage umImage = new UMImage(HaloBaseShareActivity.this, img);
                web.setTitle(title + "");
                web.setThumb(umImage);
                web.setDescription(subtitle + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .withText(subtitle).withMedia(web).share();
                dialog.dismiss();
            }

            @Override
            public void onShareWeChat(ShareDialog dialog) {
                UMWeb web = new UMWeb(url);
                UMImage umImage = new UMImage(HaloBaseShareActivity.this, img);
                web.setThumb(umImage);
                web.setTitle(title + "");
                web.setDescription(subtitle + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .withText(subtitle).withMedia(web).share();
                dialog.dismiss();
            }

            @Override
            public void onShareSina(ShareDialog dialog) {
                // Whether Weibo gets an image depends on the weiboImageUrl field, not on img: when
                // the field is non-empty the resource img is attached, otherwise only the text is
                // sent.
                if (!TextUtils.isEmpty(weiboImageUrl)) {
                    UMImage image = new UMImage(HaloBaseShareActivity.this, img);
                    //分享微博
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener)
                            .withText(title + "-" + subtitle + url)
                            .withMedia(image)
                            .share();
                } else {
                    //分享微博
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
                            .withText(title + "-" + subtitle + url).share();
                }
                dialog.dismiss();
            }

            @Override
            public void onShareQq(ShareDialog dialog) {
                UMWeb web = new UMWeb(url);
                UMImage umImage = new UMImage(HaloBaseShareActivity.this, img);
                web.setThumb(umImage);
                web.setTitle(title + "");
                web.setDescription(subtitle + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener)
                        .withText(subtitle).withMedia(web).share();

                dialog.dismiss();
            }

            @Override
            public void onShareMessage(ShareDialog dialog) {
                UMWeb web = new UMWeb(url);
                UMImage umImage = new UMImage(HaloBaseShareActivity.this, img);
                web.setThumb(umImage);
                web.setTitle(title + "");
                web.setDescription(subtitle + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SMS)
                        .setCallback(shareListener)
                        .withText(subtitle).withMedia(web).share();
                dialog.dismiss();
            }

            @Override
            public void onShareQqCircle(ShareDialog dialog) {
                UMWeb web = new UMWeb(url);
                UMImage umImage = new UMImage(HaloBaseShareActivity.this, img);
                web.setThumb(umImage);
                web.setTitle(title + "");
                web.setDescription(subtitle + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(shareListener)
                        .withText(subtitle).withMedia(web).share();
                dialog.dismiss();
            }
        });

        shareDialog.showWithOptions(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A share was started from this activity, so the waiting dialog is closed on return, once.
        if (sharing) {
            // Clearing the flag first means later resumes, such as coming back from an unrelated
            // screen, leave the overlay alone.
            sharing = false;
            hideTransparentLoading();
        }
    }

    /**
     * Callback for the share buttons unless a caller's listener is passed in; every ending
     * callback just hides the overlay and ignores the platform and the error, so no result message
     * is shown to the user.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Set before the overlay is shown so that onResume can close it when the user returns,
            // even if none of the ending callbacks below has run yet.
            sharing = true;
            showTransparentLoading();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            hideTransparentLoading();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            hideTransparentLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            hideTransparentLoading();
        }
    };

    /**
     * Called from the QQ button of showShareDialogWithListener: it asks for the storage permission
     * group through AndPermission and shares to QQ only once that is granted, reporting to the
     * caller's listener. When the permission is denied and AndPermission reports it as always
     * denied, PermissionDialogHelper shows a dialog with the denied permissions.
     */
    private void requestStoragePermissionAndShare(final Activity mActivity, final String title, final String subtitle, final String img_path, final String url, final UMShareListener listener, final ShareDialog dialog) {

        // 防止重复点击
        if (ClickUtils.isFastClick(1000)) {
            return;
        }
        com.yanzhenjie.permission.AndPermission.with(this)
                .runtime()
                .permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                .rationale(new AlwaysFailedPermissionAction())
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Logger.e("permission", "storage:授权存储权限");
                        UMWeb web = new UMWeb(url);
                        UMImage umImage = new UMImage(HaloBaseShareActivity.this, img_path);
                        web.setThumb(umImage);
                        web.setTitle(title + "");
                        web.setDescription(subtitle + "");
                        new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(listener)
                                .withText(subtitle).withMedia(web).share();

                        // The dialog is dismissed only on the granted path, so a denial leaves the
                        // share sheet open for another choice.
                        dialog.dismiss();
                    }
                })// 被允许
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        // 被禁止
                        Logger.e("permission", "storage:拒绝存储权限");
                        // Permissions that can still be requested again get no extra UI here.
                        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(mActivity, permissions)) {
                            PermissionDialogHelper.showAlwaysFailedDialog(mActivity, permissions);
                        }
                    }
                })
                .start();
    }


    /**
     * 显示分享对话框（带监听器）
     *
     * @param title    分享标题
     * @param subtitle 分享描述
     * @param url      分享的链接
     */
    public void showShareDialogWithListener(String title, String subtitle, String img_path, String url, final UMShareListener listener) {
        // The caller's listener gets the results only for WeChat, WeChat Moments and QQ, and on
        // those three it replaces shareListener, so the overlay and sharing flag are then up to
        // that listener. Weibo, SMS and QZone report to shareListener and take their text from the
        // shareText field instead of subtitle.
        ShareDialog shareDialog = new ShareDialog(this, null, R.layout.dialog_share, new ShareDialog.ShareActionListener() {
            @Override
            public void onShareWeChatFriends(ShareDialog dialog) {
                UMWeb web = new UMWeb(url);
                web.setTitle(title + "");
                UMImage im = new UMImage(HaloBaseShareActivity.this, img_path);
                web.setThumb(im);
                web.setDescription(subtitle + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(listener)
                        .withMedia(web).share();
                dialog.dismiss();
            }

            @Override
            public void onShareWeChat(ShareDialog dialog) {
                UMWeb web = new UMWeb(url);
                UMImage umImage = new UMImage(HaloBaseShareActivity.this, img_path);
                web.setThumb(umImage);
                web.setTitle(title + "");
                web.setDescription(subtitle + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(listener)
                        .withText(subtitle).withMedia(web).share();
                dialog.dismiss();
            }

            @Override
            public void onShareSina(ShareDialog dialog) {
                if (!TextUtils.isEmpty(weiboImageUrl)) {
                    UMImage image = new UMImage(HaloBaseShareActivity.this, img_path);
                    //分享微博
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener)
                            .withText(title + "-" + shareText + url)
                            .withMedia(image)
                            .share();
                } else {
                    //分享微博
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
                            .withText(title + "-" + shareText + url).share();
                }
                dialog.dismiss();
            }

            @Override
            public void onShareQq(ShareDialog dialog) {
                // 先申请存储权限再分享
                requestStoragePermissionAndShare(HaloBaseShareActivity.this, title, subtitle, img_path, url, listener, dialog);
            }

            @Override
            public void onShareMessage(ShareDialog dialog) {
                UMWeb web = new UMWeb(url);
                UMImage umImage = new UMImage(HaloBaseShareActivity.this, img_path);
                web.setThumb(umImage);
                web.setTitle(title + "");
                web.setDescription(shareText + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SMS)
                        .setCallback(shareListener)
                        .withText(shareText).withMedia(web).share();
                dialog.dismiss();
            }

            @Override
            public void onShareQqCircle(ShareDialog dialog) {
                UMWeb web = new UMWeb(url);
                UMImage umImage = new UMImage(HaloBaseShareActivity.this, img_path);
                web.setThumb(umImage);
                web.setTitle(title + "");
                web.setDescription(shareText + "");
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(shareListener)
                        .withText(shareText).withMedia(web).share();
                dialog.dismiss();
            }
        });

        shareDialog.showWithOptions(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after super so that the share SDK also gets the results that other apps return to
        // this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // ====================== 文章分享（带编辑弹框 + 分享码）======================

    /**
     * 在 URL 后附加 share_code 参数
     */
    private String appendShareCode(String url) {
        // The separator depends on whether url already has a query: "page?x=1" becomes
        // "page?x=1&share_code=" plus the code, and "page" becomes "page?share_code=" plus the
        // code. The code is appended as is, without URL encoding, and a null url throws
        // NullPointerException at contains.
        if (url.contains("?")) {
            return url + "&share_code=" + shareCode;
        }
        return url + "?share_code=" + shareCode;
    }

    /**
     * 文章分享：使用可编辑标题的弹框，URL 附加 share_code
     *
     * @param articleId 文章ID
     * @param pathId    路径ID
     * @param title     分享标题
     * @param subtitle  分享描述
     * @param img_path  分享图片URL
     * @param url       分享链接
     * @param listener  分享码就绪回调（点击分享后回调）
     */
    public void shareArticle(String articleId, String pathId, String title, String subtitle,
                             String img_path, String url, final ShareCodeListener listener) {
        // Has to come first, because each channel below appends shareCode to the link and hands it
        // to listener; a new code is made each time the dialog is opened, not each time a button
        // is tapped.
        generateShareCode();

        // These fields record the current article share so other code in the activity can read
        // them; sharePlatform is filled in later by whichever channel is tapped.
        shareType = "article";
        shareTitle = title;
        shareUrl = url;
        shareImageUrl = img_path;

        // The dialog starts with the given title and image and passes the possibly edited title to
        // each channel. Only the card title and the Weibo text use it, while
        // ShareUtils.shareToPlatforms still gets the original title.
        ShareEditDialog shareDialog = new ShareEditDialog(this, title, img_path, R.layout.dialog_share_article,
                new ShareEditDialog.ShareListener() {
                    @Override
                    public void onShareWeChatFriends(ShareEditDialog dialog, String editedTitle) {
                        // Each channel stores its own code in sharePlatform before sharing: wxpyq
                        // for Moments, wxpy for WeChat, sina, qq, and qqkj for QZone.
                        sharePlatform = "wxpyq";
                        UMWeb web = new UMWeb(appendShareCode(url));
                        UMImage umImage = new UMImage(HaloBaseShareActivity.this, img_path);
                        web.setTitle(editedTitle + "");
                        web.setThumb(umImage);
                        web.setDescription(subtitle + "");
                        new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(shareListener)
                                .withText(subtitle).withMedia(web).share();
                        dialog.dismiss();
                        // Runs right after share() is launched, not after the share succeeds; a
                        // null listener is skipped.
                        if (listener != null) listener.onShareCodeReady(shareCode);
                        // Both WeChat channels pass "wx" here, Weibo passes "wb", and QQ and QZone
                        // both pass "thd".
                        ShareUtils.shareToPlatforms(HaloBaseShareActivity.this, "shareArticle", "wx", articleId, title, "", "", "", pathId);
                    }

                    @Override
                    public void onShareWeChat(ShareEditDialog dialog, String editedTitle) {
                        sharePlatform = "wxpy";
                        UMWeb web = new UMWeb(appendShareCode(url));
                        UMImage umImage = new UMImage(HaloBaseShareActivity.this, img_path);
                        web.setThumb(umImage);
                        web.setTitle(editedTitle + "");
                        web.setDescription(subtitle + "");
                        new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(shareListener)
                                .withText(subtitle).withMedia(web).share();
                        dialog.dismiss();
                        if (listener != null) listener.onShareCodeReady(shareCode);
                        ShareUtils.shareToPlatforms(HaloBaseShareActivity.this, "shareArticle", "wx", articleId, title, "", "", "", pathId);
                    }

                    @Override
                    public void onShareSina(ShareEditDialog dialog, String editedTitle) {
                        sharePlatform = "sina";
                        // With an image, Weibo gets a web card whose link carries share_code; the
                        // accompanying text, and the text-only branch, use the plain url without
                        // it.
                        if (!TextUtils.isEmpty(img_path)) {
                            UMWeb web = new UMWeb(appendShareCode(url));
                            UMImage image = new UMImage(HaloBaseShareActivity.this, img_path);
                            web.setThumb(image);
                            web.setTitle(editedTitle + "");
                            web.setDescription(subtitle + "");
                            new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA)
                                    .setCallback(shareListener)
                                    .withText(editedTitle + "-" + subtitle + url)
                                    .withMedia(web)
                                    .share();
                        } else {
                            new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
                                    .withText(editedTitle + "-" + subtitle + url).share();
                        }
                        dialog.dismiss();
                        if (listener != null) listener.onShareCodeReady(shareCode);
                        ShareUtils.shareToPlatforms(HaloBaseShareActivity.this, "shareArticle", "wb", articleId, title, "", "", "", pathId);
                    }

                    @Override
                    public void onShareQq(ShareEditDialog dialog, String editedTitle) {
                        sharePlatform = "qq";
                        UMWeb web = new UMWeb(appendShareCode(url));
                        UMImage umImage = new UMImage(HaloBaseShareActivity.this, img_path);
                        web.setThumb(umImage);
                        web.setTitle(editedTitle + "");
                        web.setDescription(subtitle + "");
                        new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(shareListener)
                                .withText(subtitle).withMedia(web).share();
                        dialog.dismiss();
                        if (listener != null) listener.onShareCodeReady(shareCode);
                        ShareUtils.shareToPlatforms(HaloBaseShareActivity.this, "shareArticle", "thd", articleId, title, "", "", "", pathId);
                    }

                    @Override
                    public void onShareMessage(ShareEditDialog dialog, String editedTitle) {
                    }

                    @Override
                    public void onShareQqCircle(ShareEditDialog dialog, String editedTitle) {
                        sharePlatform = "qqkj";
                        UMWeb web = new UMWeb(appendShareCode(url));
                        UMImage umImage = new UMImage(HaloBaseShareActivity.this, img_path);
                        web.setThumb(umImage);
                        web.setTitle(editedTitle + "");
                        web.setDescription(subtitle + "");
                        new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                                .setCallback(shareListener)
                                .withText(subtitle).withMedia(web).share();
                        dialog.dismiss();
                        if (listener != null) listener.onShareCodeReady(shareCode);
                        ShareUtils.shareToPlatforms(HaloBaseShareActivity.this, "shareArticle", "thd", articleId, title, "", "", "", pathId);
                    }
                });

        shareDialog.showWithOptions(true, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true);
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK instance obtained for this activity, after super.onDestroy has
        // run.
        UMShareAPI.get(this).release();
    }
}
