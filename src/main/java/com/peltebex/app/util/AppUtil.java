package com.peltebex.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App and context helpers: holds the application context for code that has none at hand.
 */
public class AppUtil {
    private static Context context;

    public static void init(Context app) {
        context = app.getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
