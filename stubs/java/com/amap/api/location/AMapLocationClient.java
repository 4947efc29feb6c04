package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AMap's location client. No location service can be had here: each startLocation
 * reports, on the main looper, the fix set with setFix (a stand-in hook for tests and the start),
 * or else a failure with no fix.
 */
public class AMapLocationClient {
    /** Error code reported when no fix is set. */
    public static final int ERROR_NO_FIX = 12;

    private static volatile AMapLocation fix;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    /** Stand-in only: the fix every client reports from now on (null: none). */
    public static void setFix(AMapLocation location) {
        fix = location;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    public AMapLocation getLastKnownLocation() {
        return fix;
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started || listener == null) return;
                AMapLocation result = fix;
                if (result == null) {
                    result = new AMapLocation("");
                    result.setErrorCode(ERROR_NO_FIX);
                    result.setErrorInfo("no location fix available");
                }
                listener.onLocationChanged(result);
            }
        });
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
