/*
 * Both log methods stay silent until enable is called.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

/** Stand-in for GSYVideoPlayer's debug log: logs through android.util.Log once enabled. */
public class Debuger {
    private static final String TAG = "GSYVideoPlayer";
    private static boolean enabled;

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static void printfLog(String log) {
        if (enabled) Log.i(TAG, String.valueOf(log));
    }

    public static void printfError(String log) {
        if (enabled) Log.e(TAG, String.valueOf(log));
    }
}
