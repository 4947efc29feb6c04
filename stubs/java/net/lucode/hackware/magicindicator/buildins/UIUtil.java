package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

/** Stand-in for MagicIndicator's UIUtil: dp to px. */
public final class UIUtil {
    private UIUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
