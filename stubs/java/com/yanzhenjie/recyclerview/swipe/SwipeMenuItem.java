package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;

/** Stand-in for SwipeRecyclerView 1.0.x: one button of a swipe menu (background, text, size). */
public class SwipeMenuItem {
    final Context context;
    int backgroundRes;
    String text;
    int textColor = 0xFFFFFFFF;
    int width;
    int height = -1;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /** The background, a drawable or colour resource. */
    public SwipeMenuItem setBackground(int resId) {
        backgroundRes = resId;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    /** The height in px, or MATCH_PARENT (the default): as high as the row. */
    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    /** The width in px; without one the button is 80dp wide. */
    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }
}
