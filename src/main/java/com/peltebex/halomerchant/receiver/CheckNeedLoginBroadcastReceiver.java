/*
 * On a broadcast with a non-empty "result" extra, finishes every activity tracked by
 * ActivitiesManagerAction and opens LoginActivity in a new task. The static isLoginShowing flag
 * makes later broadcasts return early.
 */
package com.peltebex.halomerchant.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.log.Logger;
import com.peltebex.halomerchant.login.LoginActivity;

import library.manager.ActivitiesManagerAction;

public class CheckNeedLoginBroadcastReceiver extends BroadcastReceiver {

    /**
     * Set to true here and never cleared in this class, so other code must reset it before another
     * broadcast can reopen the login screen.
     */
    public static boolean isLoginShowing = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String actionName = intent.getStringExtra("result");
        Logger.e("actionName", "actionName:" + actionName + isLoginShowing);
        if (isLoginShowing) {
            return;
        }
        if (!TextUtils.isEmpty(actionName)) {
            // Set before the activities are finished and the login screen starts, so broadcasts
            // that arrive during the switch return early.
            isLoginShowing = true;
            ActivitiesManagerAction.getInstance().finishAll(context);
            Intent loginIntent = new Intent(context, LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(loginIntent);
        }
    }
}
