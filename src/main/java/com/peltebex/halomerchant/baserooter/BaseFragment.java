/*
 * Base fragment that finds an optional StateLayout and TitleBar in its view, manages two loading
 * dialogs and a countdown timer, and handles HTTP callbacks for its subclasses. loadData runs from
 * onActivityCreated and again when the state layout's refresh listener fires; subclasses fill it
 * in. Completed requests reach onComplete2, which closes the dialogs, shows a toast and switches
 * the state layout to the no-network view. Failures with code -1003 send the user to login, and
 * other failures are only logged. onDestroyView cancels this fragment's requests, and onDestroy
 * stops the timer and calls releaseResources.
 */
package com.peltebex.halomerchant.baserooter;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;

import com.peltebex.app.layoutview.StateLayout;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.app.view.TitleBar;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.common.LoginRedirector;
import com.peltebex.halomerchant.common.UserPrefs;
import com.peltebex.halomerchant.login.LoginActivity;
import library.base.bean.BaseHaloBean;
import library.base.topparent.BaseHttpAppFragment;
import library.http.HaloHttpClient;

/**
 * fragment基类
 */
public abstract class BaseFragment extends BaseHttpAppFragment {

    /**
     * Found by id in initData and may be null when the layout has no such view, so every state
     * method below checks it before use.
     */
    public StateLayout stateLayout;//状态布局
    /**
     * Made immersive in initData when present; no other code in this class uses it.
     */
    public TitleBar titleBar;//标题
    /**
     * 计时器
     */
    public CountDownTimer countDownTimer;
    /**
     * Each show call dismisses the previous dialog and then replaces this field; hideLoadingDialog
     * dismisses it but keeps the reference.
     */
    public LoadingDialog loadingDialog;//加载动画
    /**
     * Unlike loadingDialog, dismissTransparentDialog sets this back to null.
     */
    public LoadingDialog transparentDialog;//透明页面加载动画
    private boolean firstLoadDone = false;
    private boolean emptyShown = false;//空态是否已显示

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super runs first, then loadData; the state layout's refresh listener calls the same hook
        // again later.
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    public void openActivity(Class<?> cls) {
        super.openActivity(cls);
        // The slide animations are applied after super.openActivity has started the launch, and
        // the fragment must still have an activity at that point.
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }


    @Override
    public void initData() {
        // The code null-checks both results, so a layout may leave out either view.
        stateLayout = ViewUtil.findView(getView(), R.id.mStateLayout);
        titleBar = ViewUtil.findView(getView(), R.id.titleBar);
        if (titleBar != null) {
            titleBar.setImmersive(true);
        }
        initStateLayout();
    }


    /**
     * 初始化状态布局
     */
    private void initStateLayout() {
        if (stateLayout != null) {
            stateLayout.setUseAnimation(false);
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    // Retry from the state layout reruns loadData, the same entry point that
                    // onActivityCreated uses.
                    loadData();
                }

                @Override
                public void onLoginClick() {
                    LoginActivity.startForResult(getActivity());
                }
            });
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Empty here; BaseRefreshFragment overrides it to reset paging and clear its items.
     */
    public void loadData() {
    }

    @Override
    public void onSuccess2(String requestCode, int statusCode, String content, BaseHaloBean bean) {

    }

    @Override
    public void onComplete2(String requestCode, int statusCode, String message, BaseHaloBean bean) {
        // Each completion that reaches this base method closes the dialogs and shows a toast, then
        // switches the state layout, if there is one, to the no-network view whatever the status
        // code.
        showError(statusCode, message);
        showNoNetwork();
    }

    /**
     * Example: -1001 shows no_network_please_check, -1002 shows load_too_long_toast_check, and any
     * other code such as 500 shows the message itself; because of the "" + concatenation, a null
     * message appears as the text null.
     */
    public void showError(int statusCode, String message) {
        // All three dialog closers run before the toast, so no loading overlay is left over the
        // message.
        dismissDialogIfAttached();
        hideLoadingDialog();
        dismissTransparentDialog();
        if (statusCode == -1001) {//无网络连接
            ToastUtil.show(getActivity(), HaloMerchantApplication.getInstance().getString(R.string.no_network_please_check));
        } else if (statusCode == -1002) {
            ToastUtil.show(getActivity(), HaloMerchantApplication.getInstance().getString(R.string.load_too_long_toast_check));
        } else {
            ToastUtil.show(getActivity(), ("" + message));
        }
    }

    @Override
    public void onFailure(String requestCode, int statusCode, String message) {
        // Only -1003 leads to onTokenInvalid; any other failure code is logged, with no toast and
        // no state change.
        if (statusCode == -1003) {
            onTokenInvalid(requestCode, statusCode, message);
        } else {
            com.common.log.Logger.e("http", "loginErrorCode:" + statusCode + "|" + message);
        }
    }

    /**
     * Protected so subclasses can replace the redirect; the default shows the error toast first,
     * then hands the activity to LoginRedirector.
     */
    protected void onTokenInvalid(String requestCode, int statusCode, String message) {
        showError(statusCode, message);
        LoginRedirector.getInstance().redirectToLogin(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests are cancelled with the fragment itself as the key once the view goes away;
        // timer and resource cleanup wait for onDestroy.
        HaloHttpClient.getInstance(getActivity()).cancelRequests(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled first (skipped when none was set), then the subclass hook runs.
        cancelTimer();
        releaseResources();
    }

    /**
     * 释放资源, 需在此方法内释放View或Adapter对Activity的引用防止内存泄露
     */
    public void releaseResources() {
    }

    /**
     * 取消计时器
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 显示未登录状态
     */
    public void showNotLogin() {
        if (stateLayout != null) {
            stateLayout.showLoginView(R.string.not_login, R.drawable.invitation_blank_icon, R.string.not_login_tip);
        }
    }

    /**
     * 显示空状态
     */
    public void showEmpty() {
        if (stateLayout != null) {
            stateLayout.showEmptyView();
            // Set only when a state layout exists. showContent sets it back to false.
            emptyShown = true;
        }
    }

    /**
     * True only after showEmpty ran while a state layout existed and before the next showContent;
     * showLoading, showErrorState and showNoNetwork leave it unchanged.
     */
    public boolean isEmptyState() {
        return emptyShown;
    }

    /**
     * 显示加载状态
     */
    public void showLoading() {
        if (stateLayout != null) {
            stateLayout.showLoadingView();
        }
    }

    /**
     * 显示内容
     */
    public void showContent() {
        if (stateLayout != null) {
            stateLayout.showContentView();
            emptyShown = false;
        }
    }


    /**
     * 显示错误提醒状态
     */
    public void showErrorState(int errorCode, String errorTip) {
        if (stateLayout != null) {
            // The tip is passed before the code, the reverse of this method's own parameter order.
            stateLayout.showErrorView(errorTip, errorCode);
        }
    }

    /**
     * 显示无网络状态
     */
    public void showNoNetwork() {
        if (stateLayout != null) {
            stateLayout.showNoNetworkView(R.string.no_network_tip, R.drawable.img_not_network);
        }
    }


    /**
     * 如果登录了,就打开指定的activity，  没有登录,转到登录界面
     */
    public void startActivityIfLoggedIn(Class<?> cls) {
        // Login state is read from UserPrefs at call time; when logged out, cls is dropped and
        // only the login screen opens.
        if (UserPrefs.isLogin()) openActivity(cls);
        else LoginActivity.startForResult(getActivity());
    }

    /**
     * 显示默认加载dialog
     */
    public void showLoadingDialog() {
        // Dialogs are only created while the fragment is attached and its activity is not
        // finishing. Each call makes a new dialog and overwrites loadingDialog.
        if (!isAdded()) return;
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog(getActivity(), R.layout.layout_loading_dialog);
            loadingDialog.showStyled(true,
                    R.style.CustomDialog, false, false, false);
        }
    }

    /**
     * 显示默认加载dialog
     */
    public void showCancelableLoadingDialog(boolean finish) {
        // Identical to showLoadingDialog except that finish goes in as the fourth showStyled
        // argument instead of false.
        if (!isAdded()) return;
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog(getActivity(), R.layout.layout_loading_dialog);
            loadingDialog.showStyled(true,
                    R.style.CustomDialog, false, finish, false);
        }
    }

    /**
     * 隐藏默认加载dialog
     */
    public void hideLoadingDialog() {
        // There is no isAdded check here, and the reference is kept after dismiss, so once a
        // dialog has been shown loadingDialog is never null again.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 显示透明页面加载页面
     */
    public void showTransparentDialog() {
        if (!isAdded()) return;
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (transparentDialog != null) {
                transparentDialog.dismiss();
            }
            transparentDialog = new LoadingDialog(getActivity(), R.layout.layout_transparent_dialog);
            transparentDialog.showCustom(true,
                    true, false, 0, false, false, Gravity.CENTER, false);
        }
    }

    /**
     * 隐藏透明页面加载页面
     */
    public void dismissTransparentDialog() {
        // Requires the fragment to be attached; when it is not, both the dialog and its reference
        // stay as they are.
        if (!isAdded()) return;
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (transparentDialog != null) {
                transparentDialog.dismiss();
                // Cleared so that a repeated dismiss does nothing and the next show builds a new
                // dialog.
                transparentDialog = null;
            }
        }
    }

}
