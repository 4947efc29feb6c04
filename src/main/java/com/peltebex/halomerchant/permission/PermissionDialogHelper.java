/*
 * Builds a non-cancellable dialog that lists permissions which stay denied, with each name turned
 * into readable text on its own line. The positive button sends the user to the app's system
 * settings page through AndPermission. The negative button has an empty handler, so it only closes
 * the dialog.
 */
package com.peltebex.halomerchant.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.peltebex.halomerchant.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

public class PermissionDialogHelper {

    public static void showAlwaysFailedDialog(final Activity activity, List<String> deniedPermissions) {
        String message = activity.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", Permission.transformText(activity, deniedPermissions)));
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.permission_setting,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openAppSettings(activity);
                            }
                        })
                .setNegativeButton(R.string.permission_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Opens the app's permission settings screen through AndPermission, passing request code 1.
     */
    public static void openAppSettings(Activity activity) {
        AndPermission.with(activity).runtime().setting().start(1);
    }

}
