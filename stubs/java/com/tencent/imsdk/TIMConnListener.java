/* Stand-in for Tencent IM SDK: connection listener, told onConnected after each log-in here. */
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
