/* Stand-in for Tencent IM SDK: user status listener (never fired here, nobody forces us off). */
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
