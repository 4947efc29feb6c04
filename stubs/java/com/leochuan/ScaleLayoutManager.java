package com.leochuan;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for ScaleLayoutManager (com.leochuan): a pager-like row whose side items are scaled
 * towards minScale.
 */
public class ScaleLayoutManager extends ViewPagerLayoutManager {
    private final int itemSpace;
    private float minScale = 0.8f;
    private float moveSpeed = 1f;

    public ScaleLayoutManager(Context context, int itemSpace) {
        super(context, HORIZONTAL);
        this.itemSpace = itemSpace;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
        requestLayout();
    }

    /** Kept only: scrolling moves at the finger's speed. */
    public void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    @Override
    protected void transformChild(View child, float fraction) {
        float scale = 1f + (minScale - 1f) * Math.min(1f, Math.abs(fraction));
        child.setScaleX(scale);
        child.setScaleY(scale);
    }

    /** Builds a ScaleLayoutManager. */
    public static class Builder {
        private final Context context;
        private final int itemSpace;
        private float minScale = 0.8f;
        private boolean b;

        public Builder(Context context, int itemSpace) {
            this.context = context;
            this.itemSpace = itemSpace;
        }

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        /** A switch the app turns on; its real name is not known, and it is kept only. */
        public Builder b(boolean on) {
            b = on;
            return this;
        }

        public ScaleLayoutManager build() {
            ScaleLayoutManager manager = new ScaleLayoutManager(context, itemSpace);
            manager.setMinScale(minScale);
            return manager;
        }
    }
}
