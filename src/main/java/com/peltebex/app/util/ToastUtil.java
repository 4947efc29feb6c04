package com.peltebex.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts from anywhere: one toast is reused, so a new message replaces the one on screen.
 * Empty messages are not shown; calls off the main thread are posted to it.
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void show(Context context, final String message) {
        if (context == null || TextUtils.isEmpty(message)) return;
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(app, message);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showNow(app, message);
                }
            });
        }
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    private static void showNow(Context context, String message) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
