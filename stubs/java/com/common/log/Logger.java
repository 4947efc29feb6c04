package com.common.log;

import android.util.Log;

/**
 * Stand-in for the in-house logger that the app calls under many package names
 * (com.common.log, com.util.log, com.logger.*, com.logging.*, com.log.*, ...): one small
 * logger on android.util.Log, which the other imports point at.
 */
public final class Logger {
    private static boolean enabled = true;

    private Logger() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e("Logger", msg);
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        if (enabled) Log.e(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, Object... msgs) {
        print(tag, msgs);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(String tag, Object[] msgs) {
        if (!enabled) return;
        StringBuilder sb = new StringBuilder();
        for (Object m : msgs) sb.append(m).append(' ');
        Log.e(tag, sb.toString().trim());
    }
}
