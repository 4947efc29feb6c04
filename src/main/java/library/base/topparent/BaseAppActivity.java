/*
 * Base activity that gives subclasses a fixed startup order, slide-transition navigation, one
 * shared progress dialog and paired fade animations. onCreate drops saved fragment state, then
 * calls initParams, registers a broadcast receiver, runs the remaining init hooks and, last of
 * all, registers with the default EventBus if needEventBus is set. onDestroy undoes the receiver
 * and EventBus registrations and closes any showing dialog. The dialog methods all work on the
 * progressDialog field: each show method first hides the current dialog, so at most one dialog
 * this class created is showing at a time.
 */
package library.base.topparent;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.log.Logger;
import com.peltebex.app.R;

import library.manager.ActivitiesManagerAction;
import library.manager.ActivitiesManagerBroadcastReceiver;
import library.special.dialog.DialogHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * description：Activity基类
 */

public abstract class BaseAppActivity extends AppCompatActivity {

    /**
     * Extra key under which openActivityForResult stores the request code, so the started activity
     * can read the same code it was launched with.
     */
    public static final String REQUEST_CODE = "request_code";

    public void openActivity(Class<?> c) {
        startActivity(new Intent(this, c));
        // overridePendingTransition has to come right after startActivity so that it applies to
        // this transition.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public void openActivityForResult(Class<?> c, int request_code) {
        Intent intent = new Intent(this, c);
        intent.putExtra(REQUEST_CODE, request_code);
        startActivityForResult(intent, request_code);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 移除已保存的Fragment状态
     */
    protected void clearFragmentState(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so there is nothing to remove.
        if (savedInstanceState != null)
            savedInstanceState.remove("android:support:fragments");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the support fragment state is gone before the superclass
        // would restore fragments from it.
        clearFragmentState(savedInstanceState);
        super.onCreate(savedInstanceState);

        // Runs before the receiver and every other hook, so values set here are visible to all
        // later steps.
        initParams(savedInstanceState);

        // The receiver is given this activity, and the filter matches only broadcasts whose action
        // equals the fully qualified name of ActivitiesManagerAction.
        activitiesReceiver = new ActivitiesManagerBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActivitiesManagerAction.class.getName());
        registerReceiver(activitiesReceiver, filter);

        // Hooks run in this fixed order: initData, initView, afterInit, initListener,
        // initPresenter, setupContent. EventBus registration comes after all of them, so any hook
        // may still call setNeedEventBus.
        initData();
        initView();
        afterInit();
        initListener();
        initPresenter();
        setupContent();
        registerEventBus();
    }

    private void registerEventBus() {
        // unregisterEventBus checks the same flag, so the flag should not change after onCreate or
        // the register and unregister calls stop pairing up.
        if (needEventBus) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (needEventBus) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 此设置必须放在任何数据请求以及UI控件初始化之前
     */
    public abstract void initParams(Bundle savedInstanceState);

    protected abstract void initData();

    public void setupContent() {
    }

    public abstract void initView();

    public void afterInit() {
    }

    protected void initListener() {
    }

    protected void initPresenter() {
    }

//----------------------- Dialog ----------------------------------------------

    public MaterialDialog progressDialog;

    @Override
    protected void onDestroy() {
        // Each onCreate registers one receiver, and this unregisters it.
        super.onDestroy();
        unregisterReceiver(activitiesReceiver);
        unregisterEventBus();
        // Only a dialog that is still showing is closed here.
        hideDialog();
    }

    /**
     * Closes any dialog already showing, then replaces progressDialog with a new dialog.
     */
    protected void showLoadingDialog(String msg) {
        hideDialog();
        progressDialog = DialogHelper.createDialog(this, msg);
        // Exceptions from show are logged under the tag "dialog" and swallowed. progressDialog
        // then still holds the new dialog, which is not showing.
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            Logger.e("dialog", "dialog show error", e);
        }
    }

    /**
     * Same flow as showLoadingDialog, but the cancelable flag is passed to DialogHelper.
     */
    protected void showMessageDialog(String msg, boolean cancelable) {
        hideDialog();
        progressDialog = DialogHelper.createDialogWithCancelable(this, msg, cancelable);
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            Logger.e("dialog", "dialog show error", e);
        }
    }

    protected void updateDialogMessage(String msg) {
        // Does nothing unless a dialog is showing, so calls made before a show or after a hide are
        // ignored.
        if (progressDialog != null && progressDialog.isShowing()) {
            // The cast picks the CharSequence overload of setContent.
            progressDialog.setContent((CharSequence) msg);
        }
    }

    protected void showWaitDialog() {
        hideDialog();
        // The message comes from the common_please_wait string resource.
        progressDialog = DialogHelper.createDialog(this, this.getResources().getString(R.string.common_please_wait));
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            Logger.e("dialog", "dialog show error", e);
        }
    }

    protected void hideDialog() {
        try {
            // Only a showing dialog is dismissed and cleared. A dialog that is not showing stays
            // in the field until the next show replaces it.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog.cancel();
                progressDialog = null;
                progressDialog = null;
            }
        } catch (Exception e) {
            Logger.e("dialog", "dialog dismiss error", e);
        }
    }

    /**
     * Created in onCreate and unregistered in onDestroy.
     */
    protected ActivitiesManagerBroadcastReceiver activitiesReceiver;

    /**
     * False by default, so no EventBus registration happens unless a subclass turns it on during
     * onCreate's hooks.
     */
    protected boolean needEventBus = false;

    public void fadeInViews(View bgView, View contentView) {
        Animation bgAnimIn = AnimationUtils.loadAnimation(this, R.anim.back_alpha_in);
        // ARGB value: alpha 0xb0 (176 of 255, about 69% opaque) over black.
        bgView.setBackgroundColor(0xb0000000);
        bgView.startAnimation(bgAnimIn);
        // The view becomes visible right after its animation starts, so the fade-in is what the
        // user sees.
        bgView.setVisibility(View.VISIBLE);
        Animation contentAnimIn = AnimationUtils.loadAnimation(this, R.anim.activity_pop_in);
        contentView.startAnimation(contentAnimIn);
        contentView.setVisibility(View.VISIBLE);
    }

    public void fadeOutViews(View bgView, View contentView) {
        Animation bgAnimOut = AnimationUtils.loadAnimation(this, R.anim.back_alpha_out);
        bgView.setBackgroundColor(0xb0000000);
        bgView.startAnimation(bgAnimOut);
        // GONE is set right after the fade-out starts. The running animation still plays on the
        // view.
        bgView.setVisibility(View.GONE);

        Animation contentAnimOut = AnimationUtils.loadAnimation(this, R.anim.activity_pop_out);
        contentView.startAnimation(contentAnimOut);
        contentView.setVisibility(View.GONE);
    }

    /**
     * Call it before onCreate reaches registerEventBus.
     */
    public void setNeedEventBus(boolean needEventBus) {
        this.needEventBus = needEventBus;
    }

    /**
     * Returns this activity itself.
     */
    public Activity getHostActivity() {
        return this;
    }
}
