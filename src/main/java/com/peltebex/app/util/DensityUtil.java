/*
 * Converts between dp and pixels and reads screen sizes from a DisplayMetrics, taken from the
 * given context's or fragment's resources or, for the calls without one, from the system. Every
 * dp-to-pixel call ends in the private toPx. The conversion and size calls that take a context
 * read their metrics through metrics. getStatusBarHeight combines the platform's status bar
 * dimension with notchHeight, which this class holds but never sets.
 */
package com.peltebex.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

/**
 * dp/px conversion and screen sizes from the display metrics. The calls without a context use the
 * system metrics, which match the app's unless it overrides the density.
 */
public class DensityUtil {
    /** Top inset of a display cutout, set at start-up on devices that have one. */
    public static int notchHeight;

    public static int dp2px(Context context, float dp) {
        return toPx(metrics(context), dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2px(float dp) {
        return toPx(Resources.getSystem().getDisplayMetrics(), dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int toPx(float dp) {
        return dp2px(dp);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getWindowWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenHeight(Fragment fragment) {
        return fragment.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthDp(Fragment fragment) {
        return fragment.getResources().getConfiguration().screenWidthDp;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 25dp when the platform has no status_bar_height dimension; at density 3
        // that is 75px.
        int height = id > 0 ? res.getDimensionPixelSize(id) : dp2px(context, 25);
        // A cutout taller than the status bar wins, so a 40px bar with notchHeight 90 gives 90.
        return Math.max(height, notchHeight);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Adding 0.5 before the cast rounds positive values to the nearest pixel: 10dp at density
     * 2.625 is 26.25, plus 0.5 is 26.75, giving 26.
     */
    private static int toPx(DisplayMetrics metrics, float dp) {
        return (int) (dp * metrics.density + 0.5f);
    }
}
