/* Stand-in for the Tencent TLS library: shows a TLS error as a toast. */
package com.tencent.qcloud.tlslibrary.helper;

import android.content.Context;
import android.widget.Toast;

import tencent.tls.platform.TLSErrInfo;

public class Util {
    public static void notOK(Context context, TLSErrInfo errInfo) {
        String msg = errInfo == null ? "" : errInfo.Msg;
        Toast.makeText(context, msg == null || msg.isEmpty() ? "登录失败" : msg, Toast.LENGTH_SHORT).show();
    }
}
