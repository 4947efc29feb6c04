/*
 * Base activity for screens that make HTTP requests, wiring shared UI and reacting to request
 * outcomes. onCreate calls loadData right after the parent onCreate; onContentChanged, which runs
 * when the content view is set, looks up the state layout and top-bar views by id, and initView
 * adds a status-bar placeholder and immersion bar setup. onComplete2 hides loading, toasts an
 * error chosen by status code, switches the state layout to its no-network view and cancels the
 * countdown, while onFailure with code -1003 clears user info and redirects to login. Loading
 * dialogs and state-layout helpers give subclasses the loading, content, empty and message states.
 */
package com.peltebex.halomerchant.baserooter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.log.Logger;
import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.app.layoutview.StateLayout;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.app.view.TitleBar;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.common.LoginRedirector;
import com.peltebex.halomerchant.common.UserInfoCleaner;
import com.peltebex.halomerchant.common.UserPrefs;
import com.peltebex.halomerchant.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import library.base.bean.BaseHaloBean;
import library.base.topparent.BaseHttpAppActivity;
import library.http.callback.HttpCallback;

/**
 * Title: HaloBaseHttpAppActivity
 * Description:服务Activity 基类
 */
public abstract class HaloBaseHttpAppActivity extends BaseHttpAppActivity implements View.OnClickListener {

    /**
     * Set in onContentChanged to the window's decor view; null until a content view has been set.
     */
    public View rootView;
    /**
     * Null when the layout has no view with id mStateLayout; every state helper below checks for
     * that before use.
     */
    public StateLayout stateLayout;
    public TitleBar titleBar;
    /**
     * These stay null when the layout lacks the matching id; setTitle, setRightText and
     * setRightClickListener use them without a check, so their layouts need those views.
     */
    public TextView leftTitleView;
    public TextView centerTitleView;
    public ImageView backImage;
    public TextView rightTitleView;
    public ImageView rightImageView;

    /**
     * Dismissed and replaced on each showLoadingDialog call, so at most one loading dialog is
     * referenced at a time.
     */
    public LoadingDialog loadingDialog;
    /**
     * Unlike loadingDialog, hideTransparentLoading clears this reference after dismissing.
     */
    public LoadingDialog transparentDialog;

    /**
     * Public so subclasses can assign it; onComplete2 and onDestroy cancel it when set.
     */
    public CountDownTimer countDownTimer;
    /**
     * Fetched lazily on the first hideKeyboard call and reused afterwards.
     */
    private InputMethodManager inputMethodManager;
    private boolean initialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default loadData is empty, so a subclass override runs its request here and again on
        // a state-layout refresh or a matching activity result.
        loadData();
    }

    /**
     * 状态栏占位View
     */
    public View statusBarView;

    /**
     * 设置状态栏背景色
     */
    public void setStatusBarColor(int color) {
        // color is a color resource id resolved through ContextCompat, not a color value;
        // statusBarView is only created in initView when both enable hooks return true, so
        // otherwise it is null here.
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, color));
    }

    /**
     * 设置状态栏沉浸和颜色
     */
    public ImmersionBar statusBarConfig;

    /**
     * 初始化
     */
    @Override
    public void initView() {
        // Replaces statusBarConfig with a fresh ImmersionBar and initializes it; returning false
        // from isImmersionBarEnabled skips this and the placeholder below.
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        //设置声音调节使用STREAM_MUSIC声音
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The placeholder starts with height 0 and is inserted at index 0 of the layout root,
        // above the layout's own views, then handed to ImmersionBar.setStatusBarView.
        if (isStatusBarViewEnabled() && isImmersionBarEnabled()) {
            ViewGroup contentView = getRootViewGroup();
            statusBarView = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);
            statusBarView.setLayoutParams(lp);
            setStatusBarColor(R.color.white);
            contentView.addView(statusBarView, 0);
            if (statusBarView != null) ImmersionBar.setStatusBarView(this, statusBarView);
        }
    }

    /**
     * 设置布局后查找公共控件, 子类的 initView 不调用 super 也可使用 rootView、标题栏和 statusBarConfig
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        rootView = getWindow().getDecorView();
        // Ensures statusBarConfig is non-null from here on even when initImmersionBar never runs;
        // initImmersionBar replaces it with a new instance.
        if (statusBarConfig == null) statusBarConfig = ImmersionBar.with(this);
        stateLayout = ViewUtil.findView(rootView, R.id.mStateLayout);
        // Must follow the lookup, since initStateLayout only wires the refresh listener when
        // stateLayout was found.
        initStateLayout();
        titleBar = ViewUtil.findView(rootView, R.id.titleBar);
        // Title bar defaults: size 16, black title, a back image that finishes the activity, and a
        // divider of height 1.
        if (titleBar != null) {
            titleBar.setTitleSize(16);
            titleBar.setTitleColor(Color.BLACK);
            titleBar.setLeftImageResource(R.drawable.btn_back);
            titleBar.setLeftClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    finish();
                }
            });
            titleBar.setDividerColor(R.color.d7d7d7);
            titleBar.setDividerHeight(1);
        }
        // Back image for layouts that use the top-bar ids instead of TitleBar; it also finishes
        // the activity.
        backImage = ViewUtil.findView(rootView, R.id.topBarBack);
        if (backImage != null) {
            backImage.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    finish();
                }
            });
        }
        leftTitleView = ViewUtil.findView(rootView, R.id.topBarLeftTitle);
        centerTitleView = ViewUtil.findView(rootView, R.id.topBarCenterTitle);
        rightTitleView = ViewUtil.findView(rootView, R.id.topBarRightTitle);
        rightImageView = ViewUtil.findView(rootView, R.id.topBarRightImage);
    }

    protected void configImmersionBar() {
        // No-op before statusBarConfig exists; otherwise applies dark status-bar font, keyboard
        // handling on and the KitKat navigation-bar option off, then re-inits.
        if (statusBarConfig != null)
            statusBarConfig.statusBarDarkFont(true).keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
    }

    protected void configImmersionBarColor() {
        // Applies a white status bar only when ImmersionBar.c returns true for this activity.
        if (statusBarConfig != null)
            if (ImmersionBar.c(this))
                statusBarConfig.statusBarColor(R.color.white).init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so the Umeng analytics SDK sees each visible period of the
        // activity.
        MobclickAgent.onResume(this); // activity
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); // activity
    }

    /**
     * 是否添加状态栏占位View
     *
     * @return 默认true
     */
    protected boolean isStatusBarViewEnabled() {
        // Subclasses return false to skip the placeholder; it is only added when
        // isImmersionBarEnabled also returns true.
        return true;
    }

    /**
     * 是否初始化沉浸式状态栏
     *
     * @return 默认true
     */
    protected boolean isImmersionBarEnabled() {
        // Returning false skips both initImmersionBar and the status-bar placeholder in initView.
        return true;
    }

    /**
     * 设置状态栏沉浸
     */
    protected void initImmersionBar() {
        // Overwrites any instance created earlier in onContentChanged.
        statusBarConfig = ImmersionBar.with(this);
        statusBarConfig.init();
    }

    /**
     * 获取根视图
     *
     * @return ViewGroup
     */
    private ViewGroup getRootViewGroup() {
        // Walks decor view, its first child, android.R.id.content, then that view's first child,
        // which is the root of the layout passed to setContentView; every level must be a
        // ViewGroup for the casts to succeed.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) getWindow()
                .getDecorView()).getChildAt(0)).findViewById(android.R.id.content))
                .getChildAt(0);
    }

    @Override
    public void initData() {
    }

    /**
     * 获取数据
     */
    public void loadData() {
    }

    /**
     * 设置状态布局的刷新监听
     */
    private void initStateLayout() {
        if (stateLayout != null) {
            // Animation is off; onRefresh re-runs loadData, and onLoginClick opens login for a
            // result that onActivityResult turns into another loadData when the codes match.
            stateLayout.setUseAnimation(false);
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    loadData();
                }

                @Override
                public void onLoginClick() {
                    LoginActivity.startForResult(HaloBaseHttpAppActivity.this);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onComplete2(String method, int statusCode, String message, BaseHaloBean bean) {
        // Order matters for what stays visible: hideLoading shows the content view, then
        // showNoNetworkState replaces it, so with a state layout the screen ends on the no-network
        // view.
        hideLoading();
        showError(statusCode, message);
        showNoNetworkState();
        cancelCountDownTimer();

    }

    /**
     * 清除计时器
     */
    private void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void showError(int statusCode, String message) {
        // Both dialogs are closed first. Status -1001 maps to the no-network string, -1002 to the
        // too-slow string, and any other code toasts the message, where a null message becomes the
        // text null.
        stopLoading();
        hideTransparentLoading();
        if (statusCode == -1001) {
            ToastUtil.show(this, HaloMerchantApplication.getInstance().getString(R.string.no_network_please_check));
        } else if (statusCode == -1002) {
            ToastUtil.show(this, HaloMerchantApplication.getInstance().getString(R.string.load_too_long_toast_check));
        } else {
            ToastUtil.show(this, "" + message);
        }
    }

    /**
     * 显示无网络状态
     */
    private void showNoNetworkState() {
        if (stateLayout != null) {
            stateLayout.showNoNetworkView(R.string.no_network_tip,
                    R.drawable.img_not_network);
        }
    }

    @Override
    public void onFailure(String method, int loginErrorCode, String info) {
        // Only -1003 is treated as expired login; any other code is just logged.
        if (loginErrorCode == -1003) {
            handleLoginExpired(method, loginErrorCode, info);
        } else {
            Logger.e("http", "loginErrorCode:" + loginErrorCode + "|" + info);
        }
    }

    /**
     * 登录过期处理
     *
     * @param method         请求码
     * @param loginErrorCode 错误码
     * @param info
     */
    protected void handleLoginExpired(String method, int loginErrorCode, String info) {
        // Closes every loading UI; info is logged and toasted only when non-empty, then stored
        // user info is cleared before the redirector sends this activity to login.
        stopLoading();
        hideLoadingDialog();
        hideTransparentLoading();
        if (!TextUtils.isEmpty(info)) {
            Logger.e("http", "method:" + method + "\nloginErrorCode:" + loginErrorCode + "\ninfo:" + info);
            ToastUtil.show(this, info);
        }
        UserInfoCleaner.clearUserInfo(this);
        LoginRedirector.getInstance().redirectToLogin(HaloBaseHttpAppActivity.this);
    }

    public void init() {
    }

    @Override
    public void onSuccess2(String method, int statusCode, String message, BaseHaloBean bean) {
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Null or empty titles leave the current text unchanged.
        if (!TextUtils.isEmpty(title)) {
            centerTitleView.setText(title);
        }
    }

    /**
     * 设置右侧标题
     *
     * @param rightText
     */
    public void setRightText(String rightText) {
        if (!TextUtils.isEmpty(rightText)) {
            rightTitleView.setText(rightText);
        }
    }

    /**
     * 设置右侧侦听
     *
     * @param listener
     */
    public void setRightClickListener(View.OnClickListener listener) {
        // Passing null clears any listener on the right title view.
        rightTitleView.setOnClickListener(listener);
    }

    /**
     * 回调结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 4096 together with resultCode 8192 triggers a reload; any other result
        // is left to subclasses.
        if (requestCode == 4096
                && resultCode == 8192) {
            loadData();
        }
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown, dismisses loadingDialog even while finishing, and releases the
        // ImmersionBar instance.
        cancelCountDownTimer();
        stopLoading();
        if (statusBarConfig != null) statusBarConfig.destroy();
    }

    public HttpCallback getRequestManager() {
        // This activity is itself the HttpCallback that request code should report to.
        return this;
    }

    public Context getContext() {
        return this;
    }

    @Override
    public void finish() {
        super.finish();
        // The keyboard is hidden from the focused view, and overridePendingTransition right after
        // finish sets a slide from left and out to the right as the exit animation.
        this.hideKeyboard();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    public void showLoadingDialog() {
        // Skipped while finishing; any previous dialog is dismissed before the new one is shown,
        // so repeated calls never stack dialogs.
        if (!isFinishing()) {
            if (loadingDialog != null) loadingDialog.dismiss();
            loadingDialog = new LoadingDialog(this, R.layout.layout_loading_dialog);
            loadingDialog.show(false, 0, true, false, false);
        }
    }

    public void hideLoadingDialog() {
        // Does nothing once the activity is finishing, and keeps the reference after dismissing.
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 关闭加载对话框(销毁时也关闭)
     */
    public void stopLoading() {
        // Dismisses even while finishing, which is why onDestroy and the error paths call it.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    public void showTransparentLoading() {
        if (!isFinishing()) {
            if (transparentDialog != null) transparentDialog.dismiss();
            transparentDialog = new LoadingDialog(this, R.layout.layout_transparent_dialog);
            // The plain and cancelable variants differ only in which LoadingDialog.show overload
            // they call; the cancelable one passes isCancelable through.
            transparentDialog.show(true, true, false, 0, false, false, Gravity.CENTER, false);
        }
    }

    public void showTransparentDialogCancelable(boolean isCancelable) {
        if (!isFinishing()) {
            if (transparentDialog != null) transparentDialog.dismiss();
            transparentDialog = new LoadingDialog(this, R.layout.layout_transparent_dialog);
            transparentDialog.show(true, true, false, 0, isCancelable, Gravity.CENTER, false);
        }
    }

    public void hideTransparentLoading() {
        if (!isFinishing() && transparentDialog != null) {
            transparentDialog.dismiss();
            // Clearing the reference makes a second call a no-op.
            transparentDialog = null;
        }
    }

    public void showNoNetwork() {
        if (stateLayout != null) {
            // Same view as the private showNoNetworkState, exposed for subclasses.
            stateLayout.showNoNetworkView(R.string.no_network_tip, R.drawable.img_not_network);
        }
    }

    public void hideLoading() {
        if (stateLayout != null) {
            // Leaves whatever state view was showing and returns to the content view.
            stateLayout.showContentView();
        }
    }

    public void showLoading() {
        if (stateLayout != null) {
            stateLayout.showLoadingView();
        }
    }

    /**
     * 显示未登录状态
     */
    public void showNotLoginState() {
        if (stateLayout != null) {
            stateLayout.showEmptyView(R.string.not_login,
                    R.drawable.invitation_blank_icon,
                    R.string.not_login_tip);
        }
    }

    /**
     * 显示消息,选择不同图片
     *
     * @param resid   图片
     * @param message 消息
     */
    public void showStateMessage(int resid, String message) {
        if (stateLayout != null) {
            // Shows message with the given image resource; a missing state layout makes this a
            // no-op.
            stateLayout.showMessageView(message, resid);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        View currentFocusView = getCurrentFocus();
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
        }
        // Nothing happens when no view has focus, since the window token comes from the focused
        // view.
        if (currentFocusView != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void startActivityIfLoggedIn(Class<?> cls) {
        // When logged out, login opens for a result and cls is not opened afterwards; a matching
        // result only reloads data in onActivityResult.
        if (UserPrefs.isLogin()) {
            openActivity(cls);
        } else {
            LoginActivity.startForResult(this);
        }

    }

    public void setTextAndSelectEnd(EditText editText, String str) {
        // Non-empty text is set with the cursor at its end, for example "abc" puts it at 3; null
        // or empty clears the field.
        if (!TextUtils.isEmpty(str)) {
            editText.setText(str);
            Selection.setSelection(editText.getText(), str.length());
        } else {
            editText.setText("");
        }

    }
}
