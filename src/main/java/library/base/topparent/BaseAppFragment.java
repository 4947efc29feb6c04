/*
 * Base fragment that inflates its layout from getLayoutId, keeps the host Activity from onAttach,
 * and runs its init hooks in onActivityCreated once the view exists. It also gives
 * slide-transition navigation and one private loading dialog. The show helpers, and
 * dismissDialogIfAttached, act only while the fragment is added and its activity exists and is not
 * finishing. Each show helper closes the previous dialog before creating a new one. onDestroy
 * closes a showing dialog without those checks.
 */
package library.base.topparent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.log.Logger;
import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.app.R;

import library.special.dialog.DialogHelper;

/**
 * 描述：fragment 基类
 */
public abstract class BaseAppFragment extends Fragment implements View.OnClickListener {
    /**
     * Same extra key string as the activity base class uses, so either one can read the request
     * code.
     */
    public static final String REQUEST_CODE = "request_code";

    protected Activity hostActivity;

    protected ImmersionBar immersionBar;

    // Root layout
    protected View rootView;

    public void openActivity(Class<?> c) {
        startActivity(new Intent(getActivity(), c));
        // getActivity() must be non-null here, so call this only while the fragment is attached.
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public void openActivityForResult(Class<?> c, int request_code) {
        Intent intent = new Intent(getActivity(), c);
        intent.putExtra(REQUEST_CODE, request_code);
        // Starting through the fragment sends the result to this fragment's onActivityResult.
        startActivityForResult(intent, request_code);
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The context must be an Activity, or this cast throws ClassCastException.
        hostActivity = (Activity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the container supplies only layout parameters and the
        // framework adds the view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hooks run after onCreateView, so rootView is already inflated when initData, initView2,
        // onViewReady and initListener run, in that order.
        initData();
        initView2();
        onViewReady();
        initListener();
    }

    private void initImmersionBar() {
        if (hostActivity != null && isAdded()) {
            immersionBar = ImmersionBar.with(hostActivity, this);
            immersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
        }
    }

    /**
     * 返回xml中根布局的ID
     */
    protected abstract int getLayoutId();

    protected abstract void initData();

    public abstract void initView2();

    public abstract void initListener();

    protected void onViewReady() {
    }

//----------------------- Dialog ----------------------------------------------

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any showing dialog is dismissed here, even when the host is finishing.
        dismissLoadingDialog();
    }

    /**
     * @return 默认是false
     */
    protected boolean isImmersionEnabled() {
        return false;
    }

    private MaterialDialog loadingDialog;

    protected void showLoadingDialog(String msg) {
        // A detached fragment shows nothing and leaves loadingDialog unchanged.
        if (!isAdded()) {
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Closes any dialog already showing, then replaces loadingDialog.
            dismissLoadingDialog();
            loadingDialog = DialogHelper.createDialog(getActivity(), msg);
            try {
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            } catch (Exception e) {
                Logger.e("dialog", "dialog show error", e);
            }
        }
    }

    protected void showWaitDialog() {
        if (!isAdded()) {
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissLoadingDialog();
            // getResources is safe to call here because isAdded was checked above.
            loadingDialog = DialogHelper.createDialog(getActivity(), this.getResources().getString(R.string.common_please_wait));
            try {
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            } catch (Exception e) {
                Logger.e("dialog", "dialog show error", e);
            }
        }
    }

    /**
     * Same flow as showLoadingDialog, but the cancelable flag is passed to DialogHelper.
     */
    protected void showMessageDialog(String msg, boolean cancelable) {
        if (!isAdded()) {
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissLoadingDialog();
            loadingDialog = DialogHelper.createDialogWithCancelable(getActivity(), msg, cancelable);
            try {
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            } catch (Exception e) {
                Logger.e("dialog", "dialog show error", e);
            }
        }
    }

    /**
     * Dismissal for callers outside onDestroy. It does nothing once the fragment is detached or
     * the activity is finishing.
     */
    protected void dismissDialogIfAttached() {
        if (!isAdded()) {
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissLoadingDialog();
        }
    }

    private void dismissLoadingDialog() {
        try {
            // Only a showing dialog is dismissed and cleared. Show failures are logged and
            // swallowed in the show methods, and dismiss failures are logged here.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog.cancel();
                loadingDialog = null;
                loadingDialog = null;
            }
        } catch (Exception e) {
            Logger.e("dialog", "dialog dismiss error", e);
        }
    }

}
