package com.peltebex.app.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.peltebex.app.pay.callback.PayCallback;

/**
 * Stand-in for the Alipay SDK, which can't be had here. It never pays: every order is answered
 * with onFailure, on the main thread, as the SDK answers after its own screen.
 */
public class PayUtils {
    public static final String RESULT_UNAVAILABLE = "Alipay is not available";

    public static void pay(Activity activity, String orderInfo, final PayCallback callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(RESULT_UNAVAILABLE);
            }
        });
    }
}
