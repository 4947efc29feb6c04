/* Stand-in for the Tencent TLS library: start-up, nothing to set up here. */
package com.tencent.qcloud.tlslibrary.service;

import android.content.Context;

public class TlsBusiness {
    public static void init(Context context) {
        TLSService.getInstance();
    }
}
