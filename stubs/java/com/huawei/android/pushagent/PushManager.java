/* Stand-in for Huawei push: no push service here; counts the token requests. */
package com.huawei.android.pushagent;

import android.content.Context;

public class PushManager {
    private static int tokenRequests;

    public static void requestToken(Context context) {
        tokenRequests++;
    }

    /** Stand-in only: how many times a token was asked for. */
    public static int getTokenRequests() {
        return tokenRequests;
    }
}
