package com.peltebex.app.pay.wechat.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.peltebex.app.pay.callback.PayCallback;

/**
 * Stand-in for the WeChat pay SDK, which can't be had here. It never pays: every order is answered
 * with onFailure, on the main thread, as WeChat answers when it is not installed.
 */
public class WeChatPay {
    public static final String RESULT_UNAVAILABLE = "WeChat pay is not available";

    public static void pay(Activity activity, String appId, String payInfo, final PayCallback callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(RESULT_UNAVAILABLE);
            }
        });
    }
}
