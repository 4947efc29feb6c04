/*
 * Explains to the user which permissions were denied and lets them resume or abandon a pending
 * AndPermission request. The denied permission names are turned into readable text, one per line,
 * and inserted into the message. The dialog cannot be cancelled, so the user must choose a button.
 */
package com.peltebex.halomerchant.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.peltebex.halomerchant.R;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public final class AlwaysFailedPermissionAction implements Rationale<List<String>> {

    @Override
    public void showRationale(final Context context,
                  final List<String> deniedPermissions,
                  final RequestExecutor executor) {
        // Permission.transformText maps permission names to readable labels before they are joined
        // with newlines.
        final String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", Permission.transformText(context, deniedPermissions)));
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.permission_resume,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Resumes the held permission request.
                                executor.execute();
                            }
                        })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Abandons the request, so the denied result is delivered to its callers.
                        executor.cancel();
                    }
                })
                .show();
    }
}
