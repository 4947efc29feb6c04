/* Stand-in for Xiaomi push: no push service here; keeps the app id it was registered with. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String appId;

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
    }

    /** Nothing to clear: this stand-in posts no notifications. */
    public static void clearNotification(Context context) {
    }

    /** Stand-in only: the app id last registered, null when none. */
    public static String getRegisteredAppId() {
        return appId;
    }
}
