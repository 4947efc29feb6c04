/* Stand-in for Tencent IM SDK: offline push listener, kept by TIMManager. */
package com.tencent.imsdk;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
