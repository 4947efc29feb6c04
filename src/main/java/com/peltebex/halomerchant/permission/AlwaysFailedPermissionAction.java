package com.peltebex.halomerchant.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.peltebex.halomerchant.R;
import com.yanzhenjie.permission.e_2;
import com.yanzhenjie.permission.f_2;
import com.yanzhenjie.permission.g_2;

import java.util.List;

public final class AlwaysFailedPermissionAction implements f_2<List<String>> {

    @Override
    public void a(final Context context,
                  final List<String> deniedPermissions,
                  final g_2 executor) {
        final String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", e_2.a(context, deniedPermissions)));
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.permission_resume,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                executor.a();
                            }
                        })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.b();
                    }
                })
                .show();
    }
}
