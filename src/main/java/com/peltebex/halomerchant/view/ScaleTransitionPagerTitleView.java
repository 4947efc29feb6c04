/*
 * Pager tab title that keeps the parent's color transition and also scales with the swipe: full
 * size when selected, shrinking toward minScale as it leaves and growing back as it enters.
 */
package com.peltebex.halomerchant.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 带缩放效果的指示器标题
 */

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    // 缩放的最小scale
    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) { // 进入
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Linear from minScale at 0 to 1 at full entry; with minScale 0.75 and enterPercent 0.4
        // the scale is 0.75 + 0.25 × 0.4 = 0.85.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) { // 离开
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirror of onEnter, from 1 down to minScale; leavePercent 0.4 gives 1 − 0.25 × 0.4 = 0.9.
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * Takes effect on the next onEnter or onLeave; the current scale isn't changed here.
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

}
