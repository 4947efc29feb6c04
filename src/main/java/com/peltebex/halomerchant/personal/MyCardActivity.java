/*
 * Shows a business card built from a UserData passed in the start intent: the name, company and
 * position, the avatar and a QR code. initView sizes the card container to a 945:1359 ratio that
 * fits the free screen area. setupContent fills the text and chains two image loads: the QR code
 * starts loading only after the avatar has loaded. The save and share buttons get their listeners
 * only after the QR code has loaded. Saving renders the card container to an image file. Sharing
 * renders it once into a cached bitmap and sends it through Umeng to WeChat Moments or Weibo.
 */
package com.peltebex.halomerchant.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.log.Logger;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.BitmapUtil;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseShareActivity;
import com.peltebex.halomerchant.casevideo.util.ImageSaver;
import com.peltebex.halomerchant.util.ImageLoadCallback;
import com.peltebex.halomerchant.util.ImageLoader2;
import com.peltebex.halomerchant.login.bean.UserData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import library.ui.util.AspectSizeUtils;
import library.ui.util.StatusBarUtils;
import library.ui.util.TextViewHelper;

/**
 * 名片
 */
public class MyCardActivity extends HaloBaseShareActivity {
    /**
     * Extras key under which start stores the UserData and setupContent reads it back.
     */
    private static final String KEY_USER_DATA = "user_data";
    private UserData userData;
    private FrameLayout rootLayout;
    private ImageView avatarView;
    private TextView nameView;
    private TextView positionView;
    private ImageView qrCodeView;
    /**
     * Rendering of the card container shared by both share buttons. It is created on the first
     * share click and reused afterwards.
     */
    private Bitmap shareBitmap;

    /**
     * The context is cast to Activity for the slide transition, so callers must pass an Activity.
     */
    public static void start(Context context, UserData userData) {
        Intent intent = new Intent(context, MyCardActivity.class);
        intent.putExtra(KEY_USER_DATA, userData);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle bundle) {
        setContentView(R.layout.activity_personal_mycard);
    }

    @Override
    public void initView() {
        super.initView();
        rootLayout = (FrameLayout) findViewById(R.id.rootStatic);
        avatarView = (ImageView) findViewById(R.id.iv_personal_card_avatar);
        nameView = (TextView) findViewById(R.id.tv_personal_card_name);
        positionView = (TextView) findViewById(R.id.tv_personal_card_position);
        qrCodeView = (ImageView) findViewById(R.id.iv_qr_code);
        // The existing params object of the card container is changed in place with the computed
        // width and height.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();

        int screenWidth = DensityUtil.getScreenWidth(this);
        // Free height is the screen height minus 188dp and the status bar height.
        int height = DensityUtil.getScreenHeight(this) - DensityUtil.dp2px(this, 188.0F) - StatusBarUtils.getStatusBarHeight(this);
        // The card starts at 945/1125 of the screen width. For example, a 1080 px wide screen
        // gives 907.
        int width = (int) (screenWidth * 945.0F / 1125.0F);
        int expectedHeight = AspectSizeUtils.getHeightByWidth(945, 1359, width);
        // A width of 907 needs a height of about 1304 at 945:1359. If 1500 px are free, the height
        // becomes 1304. If only 1200 px are free, the width shrinks to about 834 so the ratio
        // still holds.
        if (expectedHeight > height) {
            width = AspectSizeUtils.getWidthByHeight(945, 1359, height);
        } else {
            height = expectedHeight;
        }
        layoutParams.width = width;
        layoutParams.height = height;
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getString(R.string.my_card));

        // setupContent depends on start having put a UserData. Its fields are read straight away.
        userData = (UserData) getIntent().getSerializableExtra(KEY_USER_DATA);

        String avatarUrl = userData.avatar_url;
        String name = userData.username;
        String company = userData.company;
        String position = userData.position;

        TextViewHelper.setTextWithFallbackVisibility(nameView, name, false);
        // Company and position are joined with no separator into one line.
        TextViewHelper.setTextWithFallbackVisibility(positionView, company + position, false);

        ImageLoader2.loadImageWithCallback(this, avatarUrl, avatarView, new ImageLoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // The loop keeps the url of the last entry whose type is "shop-h5". If there is no
                // such entry, the url stays empty.
                String QRCodeUrl = "";
                for (int i = 0; i < userData.qr_info.card.size(); i++) {
                    if (userData.qr_info.card.get(i).type.equals("shop-h5")) {
                        QRCodeUrl = userData.qr_info.card.get(i).url;
                    }
                }
                // The QR code loads only inside the avatar callback, so the card never shows a QR
                // code without the avatar having finished loading.
                ImageLoader2.loadImageTransparent(MyCardActivity.this, QRCodeUrl, qrCodeView, new ImageLoadCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        hideLoading();

                        Logger.e("currentThread", "currentThread:" + "\t" + Thread.currentThread().getName());

                        // The listeners are attached inside the QR callback, so tapping these
                        // buttons does nothing until both images have loaded.
                        ViewUtil.findView(rootView, R.id.tvSavePhoto).setOnClickListener(new ClickListener() {
                            @Override
                            public void onViewClick(View v) {

                                // Only rootLayout, the card frame, is saved, not the whole screen.
                                // onStart opens the dialog, and both outcomes close it.
                                ImageSaver.saveViewToImage(MyCardActivity.this, rootLayout, new ImageSaver.ImageSaveCallback() {
                                    @Override
                                    public void onStart() {
                                        showLoadingDialog("正在保存图片...");
                                        Logger.e("currentThread", "currentThread:start" + "\t" + Thread.currentThread().getName());
                                    }

                                    @Override
                                    public void onSuccess(String bitmapSavePath) {
                                        hideDialog();
                                        Logger.e("currentThread", "currentThread:success" + "\t" + Thread.currentThread().getName());
                                        ToastUtil.show(MyCardActivity.this, "保存成功");
                                    }

                                    @Override
                                    public void onFailure(String reason) {
                                        hideDialog();
                                        Logger.e("currentThread", "currentThread:failed" + "\t" + Thread.currentThread().getName());
                                        ToastUtil.show(MyCardActivity.this, "保存失败");
                                    }
                                });
                            }
                        });

                        ViewUtil.findView(rootView, R.id.tvShareWeiChat).setOnClickListener(new ClickListener() {
                            @Override
                            public void onViewClick(View v) {
                                // The bitmap is taken once. Later shares, from either button,
                                // reuse it without re-rendering.
                                if (shareBitmap == null) {
                                    shareBitmap = BitmapUtil.fromView(rootLayout);
                                }
                                // shareListener comes from the base share activity and receives
                                // the share result.
                                new ShareAction(MyCardActivity.this)
                                        .withMedia(new UMImage(MyCardActivity.this, shareBitmap))
                                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .setCallback(shareListener)
                                        .share();
                            }
                        });

                        ViewUtil.findView(rootView, R.id.tvShareWeiBo).setOnClickListener(new ClickListener() {
                            @Override
                            public void onViewClick(View v) {
                                if (shareBitmap == null) {
                                    shareBitmap = BitmapUtil.fromView(rootLayout);
                                }
                                new ShareAction(MyCardActivity.this)
                                        .withMedia(new UMImage(MyCardActivity.this, shareBitmap))
                                        .setPlatform(SHARE_MEDIA.SINA)
                                        .setCallback(shareListener)
                                        .share();
                            }
                        });
                    }

                    // A failed QR load does nothing, so the save and share buttons get no
                    // listeners.
                    @Override
                    public void onFailed() {

                    }
                });
            }

            // A failed avatar load does nothing. The QR code is never requested and the buttons
            // stay inactive.
            @Override
            public void onFailed() {

            }
        });
    }

}
