/* Stand-in for Tencent MTA: settings, only the debug flag is kept. */
package com.tencent.stat;

public class StatConfig {
    private static boolean debug;

    public static void setDebugEnable(boolean enable) {
        debug = enable;
    }

    public static boolean isDebugEnable() {
        return debug;
    }
}
