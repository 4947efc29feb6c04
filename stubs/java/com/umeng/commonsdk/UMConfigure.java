/* Stand-in for Umeng common SDK: start-up, which here only notes that it happened. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean inited;

    public static void init(Context context, int deviceType, String pushSecret) {
        inited = true;
    }

    public static boolean getInitStatus() {
        return inited;
    }
}
