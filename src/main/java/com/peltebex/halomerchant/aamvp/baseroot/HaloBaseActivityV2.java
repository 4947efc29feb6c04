/*
 * Base activity that runs a fixed startup sequence for subclasses, listens for a manager broadcast
 * while it is alive, and keeps at most one message or waiting dialog at a time. onCreate strips
 * saved fragment state and calls initArguments. It then registers the receiver, followed by
 * initViews, initData, onReady, setListeners and loadData in that order; onDestroy unregisters the
 * same receiver. Every dialog helper shares the single dialog field, and each show method first
 * dismisses whatever is currently showing. The navigation helpers start activities with a
 * slide-in-from-right transition.
 */
package com.peltebex.halomerchant.aamvp.baseroot;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.log.Logger;
import com.peltebex.halomerchant.R;

import library.manager.ActivitiesManagerAction;
import library.manager.ActivitiesManagerBroadcastReceiver;
import library.special.dialog.DialogHelper;

public abstract class HaloBaseActivityV2 extends AppCompatActivity {

    /**
     * Extra key under which openActivityForResult also stores the request code, so the started
     * activity can read which code it was opened with.
     */
    public static final String EXTRA_REQUEST_CODE = "request_code";
    public void openActivity(Class<?> newActivity) {
        Intent intent = new Intent(this, newActivity);
        startActivity(intent);
        // overridePendingTransition has to follow startActivity so that it replaces the default
        // animation for this launch.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public void openActivityForResult(Class<?> newActivity, int request_code) {
        Intent intent = new Intent(this, newActivity);
        // 请求吗
        intent.putExtra(EXTRA_REQUEST_CODE, request_code);
        // The same code goes both into the extra and into startActivityForResult, so it comes back
        // to onActivityResult here and is also readable from the target's intent.
        startActivityForResult(intent, request_code);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }




    /**
     * Drops the saved fragment state so that fragments are not restored by the system.
     */
    protected void preCreate(Bundle bundle) {
        if (null != bundle) {
            // This runs before super.onCreate, which is where the support library would read this
            // key, so saved fragments are not restored and subclasses create their fragments
            // fresh.
            bundle.remove("android:support:fragments");
        }
    }

    /**
     * 注册与注销作为Activity的函数入口Broadcast
     */
    protected ActivitiesManagerBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        preCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        initArguments(savedInstanceState);
        // The receiver is registered for the action named by ActivitiesManagerAction's class name.
        // onDestroy unregisters this same instance, so the field must not be replaced while it is
        // registered.
        receiver = new ActivitiesManagerBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActivitiesManagerAction.class.getName());
        this.registerReceiver(receiver, filter);
        // Views are built before data setup and listeners, and loadData runs last, so subclasses
        // can rely on views existing when data arrives.
        initViews();
        initData();
        onReady();
        setListeners();
        loadData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(receiver);
    }



    /**
     * Dialog
     */

    public MaterialDialog dialog;

    protected void showMessageDialog(String message) {
        dismissDialog();
        dialog = DialogHelper.createDialog(this, message);
        try {
            // Returns without showing when the helper yields null; any exception thrown by show is
            // logged rather than propagated to the caller.
            if (dialog == null || (dialog != null && dialog.isShowing())) {
                return;
            }
            dialog.show();
        } catch (Exception e) {
            Logger.e("dialog", "dialog show error",
                    e);
        }
    }

    /**
     * Same flow as showMessageDialog, but the caller decides whether the user can cancel the
     * dialog.
     */
    protected void showMessageDialogCancelable(String message, boolean cancelable) {
        dismissDialog();
        dialog = DialogHelper.createDialogWithCancelable(this, message, cancelable);
        try {
            if (dialog == null || (dialog != null && dialog.isShowing())) {
                return;
            }
            dialog.show();
        } catch (Exception e) {
            Logger.e("dialog", "dialog show error",
                    e);
        }
    }

    protected void updateDialogMessage(String message) {
        // Only a dialog that is currently showing is updated; otherwise the new message is
        // dropped.
        if (dialog != null && dialog.isShowing()) {
            dialog.setContent((CharSequence) message);
        }
    }

    protected void showWaitingDialog() {
        dismissDialog();
        // Same flow as showMessageDialog, with the localized please-wait text as the message.
        dialog = DialogHelper.createDialog(this, this.getResources().getString(R.string.common_please_wait));
        try {
            if (dialog == null || (dialog != null && dialog.isShowing())) {
                return;
            }
            dialog.show();
        } catch (Exception e) {
            Logger.e("dialog", "dialog show error",
                    e);
        }
    }

    protected void dismissDialog() {
        try {
            // Only a showing dialog is dismissed and cleared; a dialog that was created but never
            // shown stays in the field until the next show call overwrites it.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog.cancel();
                dialog = null;
                dialog = null;
            }
        } catch (Exception e) {
            Logger.e("dialog", "dialog dismiss error",
                    e);
        }
    }


    protected abstract void initViews();

    protected abstract void setListeners();

    public abstract void initArguments(Bundle savedInstanceState);

    public abstract void initData();

    /**
     * Optional hook that runs between initData and setListeners; it does nothing by default.
     */
    public void onReady() {}

    public abstract void loadData();

    /**
     * show activity transparent dialog
     * 显示透明的对话框
     * @param overlay  蒙板
     * @param content  需要显示的视图
     */
    public void showOverlayAnimated(View overlay, View content)
    {
        Animation alphaAnimation= AnimationUtils.loadAnimation(this, R.anim.back_alpha_in);
        // The ARGB colour is black with alpha 0xb0, that is 176 of 255, or about 69% opaque.
        overlay.setBackgroundColor(0xb0000000);
        overlay.startAnimation(alphaAnimation);
        overlay.setVisibility(View.VISIBLE);
        content.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_pop_in));
        content.setVisibility(View.VISIBLE);

    }

    /**
     * hide activity transparent dialog
     * 隐藏透明的对话框
     * @param overlay
     * @param content
     */
    public void hideOverlayAnimated(View overlay, View content)
    {
        Animation alphaAnimation= AnimationUtils.loadAnimation(this, R.anim.back_alpha_out);
        overlay.setBackgroundColor(0xb0000000);
        overlay.startAnimation(alphaAnimation);
        // Visibility becomes GONE immediately after the fade-out starts, without waiting for the
        // animation to end.
        overlay.setVisibility(View.GONE);
        content.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_pop_out));
        content.setVisibility(View.GONE);
    }

}
