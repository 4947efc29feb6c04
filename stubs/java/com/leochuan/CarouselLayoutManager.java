package com.leochuan;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for CarouselLayoutManager (com.leochuan): a pager-like row (or column) whose side items
 * are scaled towards minScale and drawn behind the middle one.
 */
public class CarouselLayoutManager extends ViewPagerLayoutManager {
    private final int itemSpace;
    private float minScale = 0.8f;

    public CarouselLayoutManager(Context context, int itemSpace) {
        super(context, HORIZONTAL);
        this.itemSpace = itemSpace;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
        requestLayout();
    }

    @Override
    protected void transformChild(View child, float fraction) {
        float scale = 1f + (minScale - 1f) * Math.min(1f, Math.abs(fraction));
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setTranslationZ(-Math.abs(fraction));
    }
}
