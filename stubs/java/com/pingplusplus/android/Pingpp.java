/*
 * Stand-in for Ping++: no payment channel here, nothing is ever paid. createPayment keeps the charge
 * and answers the activity's onActivityResult(REQUEST_CODE_PAYMENT, RESULT_OK, pay_result "cancel").
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 241;
    private static String lastCharge;

    public static void createPayment(final Activity activity, String charge) {
        lastCharge = charge;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) return;
                Intent data = new Intent()
                        .putExtra("pay_result", "cancel")
                        .putExtra("error_msg", "user_cancelled")
                        .putExtra("extra_msg", "");
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /** Stand-in only: the charge last handed to createPayment. */
    public static String getLastCharge() {
        return lastCharge;
    }
}
