package library.ui.util;

import android.os.SystemClock;

/**
 * Drops a click that comes within the given milliseconds of the last accepted one.
 */
public class ClickUtils {
    private static long lastClick;

    public static synchronized boolean isFastClick(int intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < intervalMs) {
            return true;
        }
        lastClick = now;
        return false;
    }

    public static boolean isFastDoubleClick(int intervalMs) {
        return isFastClick(intervalMs);
    }
}
