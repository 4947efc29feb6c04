/* Stand-in for the Tencent IM presentation module: IM start-up, which here only keeps the log level. */
package com.tencent.qcloud.presentation.business;

import android.content.Context;

public class InitBusiness {
    private static int logLevel = -1;

    public static void start(Context context, int logLevel) {
        InitBusiness.logLevel = logLevel;
    }

    public static int getLogLevel() {
        return logLevel;
    }
}
