package com.androidadvance.topsnackbar;

import android.graphics.Color;
import android.support.design.R;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for TSnackbar (com.androidadvance.topsnackbar): a snackbar shown at the top of the
 * screen. It puts a bar with its text (id snackbar_text) at the top of the nearest frame above the
 * given view, and takes it away when its time is up.
 */
public final class TSnackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final int duration;

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new LinearLayout(parent.getContext());
        view.setBackgroundColor(0xFF323232);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                parent.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        TextView textView = new TextView(parent.getContext());
        textView.setId(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        view.addView(textView);
    }

    /**
     * Walks up from the view to the content frame and keeps the last FrameLayout it passes. Unlike
     * TSnackbar, it never looks for a CoordinatorLayout.
     */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        ViewGroup frame = view instanceof ViewGroup ? (ViewGroup) view : null;
        for (View v = view; v != null; ) {
            if (v instanceof FrameLayout) {
                frame = (ViewGroup) v;
                if (v.getId() == android.R.id.content) break;
            }
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        return new TSnackbar(frame, text, duration);
    }

    public View getView() {
        return view;
    }

    public void show() {
        if (view.getParent() != null) return;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // The bar appears and goes away at once, without TSnackbar's slide animation.
        parent.addView(view, lp);
        if (duration == LENGTH_INDEFINITE) return;
        view.postDelayed(new Runnable() {
            @Override public void run() {
                dismiss();
            }
        }, duration == LENGTH_SHORT ? 1500 : 2750);
    }

    public void dismiss() {
        if (view.getParent() == parent) parent.removeView(view);
    }
}
