/*
 * Opens JumpToCommentDialogActivity when the received intent carries a non-empty "result" string
 * extra, and ignores the intent otherwise.
 */
package com.peltebex.halomerchant.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.log.Logger;
import com.peltebex.halomerchant.setting.JumpToCommentDialogActivity;

public class CheckCommentBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String actionName = intent.getStringExtra("result");
        Logger.e("actionName", "actionName:" + actionName);
        if (!TextUtils.isEmpty(actionName)) {
            Intent dialogIntent = new Intent(context, JumpToCommentDialogActivity.class);
            // NEW_TASK is required because a receiver's context is not an activity, and
            // startActivity from such a context needs it.
            dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dialogIntent);
        }
    }
}
