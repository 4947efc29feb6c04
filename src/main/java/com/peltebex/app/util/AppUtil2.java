package com.peltebex.app.util;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand.
 */
public class AppUtil2 {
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
}
