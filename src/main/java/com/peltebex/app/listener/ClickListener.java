package com.peltebex.app.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops a click coming less than 500 ms after the last one
 * it passed on, so a double tap does not open a screen or send a request twice. Subclasses override
 * one of the hooks: onViewClick, or its older names onSafeClick and onSingleClick.
 */
public abstract class ClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) return;
        lastClickTime = now;
        onViewClick(v);
    }

    public void onViewClick(View v) {
        onSafeClick(v);
    }

    public void onSafeClick(View v) {
        onSingleClick(v);
    }

    public void onSingleClick(View v) {
    }
}
