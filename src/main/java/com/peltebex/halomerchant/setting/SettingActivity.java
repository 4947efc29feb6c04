/*
 * Shows the settings screen: the cache size and app version, plus rows for push settings, clearing
 * the cache, checking for an upgrade, the about page and logging out. initParams inflates the
 * layout, and initView looks up the two text views that setupContent and showCacheSize later write
 * to. setupContent then attaches one click listener per row. Both confirmation dialogs are
 * non-cancelable, so the user leaves them only through their buttons.
 */
package com.peltebex.halomerchant.setting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.AppUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.common.LogoutHelper;
import com.peltebex.halomerchant.common.LoginRedirector;
import com.peltebex.halomerchant.common.UserPrefs;
import com.peltebex.halomerchant.login.LoginActivity;
import com.tencent.bugly.beta.Beta;

import library.util.cache.CacheUtil;

public class SettingActivity extends HaloBaseHttpAppActivity {

    /**
     * Both are set in initView. setupContent and showCacheSize dereference them, so the lookup
     * must have run before either is called.
     */
    private TextView cacheText, versionText;

    @Override
    public void initParams(Bundle bundle) {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initView() {
        super.initView();
        centerTitleView.setText("设置");
        cacheText = (TextView) findViewById(R.id.tvCache);
        versionText = (TextView) findViewById(R.id.tvVersion);
    }

    @Override
    public void setupContent() {
        super.setupContent();
        showCacheSize();
        // Prefixes the version name with V, so a version name of 2.3.1 shows as V2.3.1.
        versionText.setText("V" + AppUtil.getVersionName(getHostActivity()));
        findViewById(R.id.rlSetPush).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                AppUtil.openPushSetting(getHostActivity());
            }
        });
        findViewById(R.id.rlClearCache).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // autoDismiss(false) keeps the dialog open after a button press, which is why both
                // callbacks call dismiss themselves. With cancelable(false) and
                // canceledOnTouchOutside(false) as well, the two buttons are the only way to close
                // it.
                new MaterialDialog.Builder(getHostActivity())
                        .content(R.string.clear_cache)
                        .positiveText(R.string.dialog_ok)
                        .negativeText(R.string.dialog_cancel)
                        .positiveColorRes(R.color.app_theme_main_color)
                        .negativeColorRes(R.color.app_theme_main_color)
                        .canceledOnTouchOutside(false)
                        .autoDismiss(false)
                        .cancelable(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Empties Glide's in-memory image cache before CacheUtil
                                    // clears its cache. Glide requires clearMemory on the main
                                    // thread, and this dialog button callback runs there.
                                    Glide.get(getHostActivity())
                                            .clearMemory();
                                    CacheUtil.clearCache(getHostActivity());
                                    // Re-reads the size after clearing so the label shows the new
                                    // value rather than the one read when the screen opened.
                                    showCacheSize();
                                    ToastUtil.show(getHostActivity(), getString(R.string.clear_cache_over));
                                    dialog.dismiss();
                                }
                            }
                        )
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }
                        )
                        .show();
            }
        });
        findViewById(R.id.rlControlVersion).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                Beta.checkUpgrade();  //检查更新
            }
        });
        findViewById(R.id.rlAboutUs).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Goes through the login check in startActivityIfLoggedIn instead of opening the
                // page directly.
                startActivityIfLoggedIn(AboutUsActivity.class);
            }
        });
        findViewById(R.id.tvExitLogin).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                new MaterialDialog.Builder(SettingActivity.this)
                        .content(R.string.exit_login)
                        .positiveText(R.string.dialog_ok)
                        .negativeText(R.string.dialog_cancel)
                        .cancelable(false)
                        .positiveColorRes(R.color.app_theme_main_color)
                        .negativeColorRes(R.color.app_theme_main_color)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The logout steps run in order: local logout, then a
                                    // broadcast with the halo_houseexit_login_success action for
                                    // any registered receivers, then the jump to the login screen,
                                    // and only then does this activity finish.
                                    LogoutHelper.logout(SettingActivity.this);
                                    BroadcastManager.getInstance().sendBroadcast(SettingActivity.this, "halo_houseexit_login_success");
                                    LoginRedirector.getInstance().redirectToLogin(SettingActivity.this);
                                    finish();
                                    dialog.dismiss();
                                }
                            }
                        )
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }
                        )
                        .show();
            }
        });
    }

    /**
     * Opens clazz only when UserPrefs reports a logged-in user. Otherwise it starts LoginActivity
     * for a result, and this method does not open clazz afterwards.
     */
    @Override
    public void startActivityIfLoggedIn(Class<?> clazz) {
        if (UserPrefs.isLogin()) {
            openActivity(clazz);
        } else {
            LoginActivity.startForResult(getHostActivity());
        }
    }


    /**
     * 初始化数据: 获取缓存大小
     */
    private void showCacheSize() {
        // Any exception from reading the cache size is caught and printed, so the label keeps its
        // previous text.
        try {
            cacheText.setText(CacheUtil.getCacheSize(getHostActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
