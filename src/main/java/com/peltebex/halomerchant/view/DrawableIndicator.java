/*
 * Draws one drawable as a tab indicator whose left and right edges move between two titles while
 * the pager scrolls. The navigator first passes in each title's PositionData through
 * onPositionDataProvide. onPageScrolled then computes left and right from the current and next
 * entries according to the mode, and onDraw only places the drawable between those edges. Each
 * setter invalidates the view, so a change shows on the next draw, and nothing is drawn until a
 * scroll has given the edges a positive width.
 */
package com.peltebex.halomerchant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * A MagicIndicator indicator that draws a drawable under the selected title and slides it to the
 * next title as the pager scrolls. The mode sets its width: the title's (MODE_MATCH_EDGE), the
 * title text's (MODE_WRAP_CONTENT) or drawableWidth (MODE_EXACTLY); it is drawableHeight high and
 * sits yOffset above the bottom.
 */
public class DrawableIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private Drawable indicatorDrawable;
    private int drawableWidth;
    private int drawableHeight;
    private int yOffset;
    private List<PositionData> positionDataList;
    private float left;
    private float right;

    public DrawableIndicator(Context context) {
        super(context);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public Drawable getIndicatorDrawable() {
        return indicatorDrawable;
    }

    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        this.indicatorDrawable = indicatorDrawable;
        invalidate();
    }

    public int getDrawableWidth() {
        return drawableWidth;
    }

    public void setDrawableWidth(int drawableWidth) {
        this.drawableWidth = drawableWidth;
        invalidate();
    }

    public int getDrawableHeight() {
        return drawableHeight;
    }

    public void setDrawableHeight(int drawableHeight) {
        this.drawableHeight = drawableHeight;
        invalidate();
    }

    public int getYOffset() {
        return yOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before any scroll, left and right are both 0, so nothing is drawn; a null drawable also
        // draws nothing.
        if (indicatorDrawable == null || right <= left) {
            return;
        }
        // Measured up from the view's bottom: in a 40 px high view with yOffset 6 and
        // drawableHeight 10, the drawable spans 24 to 34.
        int bottom = getHeight() - yOffset;
        indicatorDrawable.setBounds((int) left, bottom - drawableHeight, (int) right, bottom);
        indicatorDrawable.draw(canvas);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        // Both indices are clamped into the list, so on the last tab next equals current and the
        // edges stay put; a position past the end uses the last entry.
        PositionData current = positionDataList.get(Math.min(Math.max(position, 0), positionDataList.size() - 1));
        PositionData next = positionDataList.get(Math.min(Math.max(position + 1, 0), positionDataList.size() - 1));
        // Linear interpolation: halfway (0.5) from a title at 0–100 to one at 100–260 in
        // MODE_MATCH_EDGE gives left 50 and right 180.
        left = startOf(current) + (startOf(next) - startOf(current)) * positionOffset;
        right = endOf(current) + (endOf(next) - endOf(current)) * positionOffset;
        invalidate();
    }

    private float startOf(PositionData data) {
        if (mode == MODE_EXACTLY) {
            // Centres drawableWidth in the title: a 100 px wide title at 40 with width 27 gives
            // 76.5 to 103.5.
            return data.mLeft + (data.width() - drawableWidth) / 2f;
        }
        // Any mode other than MODE_EXACTLY and MODE_WRAP_CONTENT falls back to the title's outer
        // edges.
        return mode == MODE_WRAP_CONTENT ? data.mContentLeft : data.mLeft;
    }

    private float endOf(PositionData data) {
        if (mode == MODE_EXACTLY) {
            return data.mLeft + (data.width() + drawableWidth) / 2f;
        }
        return mode == MODE_WRAP_CONTENT ? data.mContentRight : data.mRight;
    }

    /**
     * The edges are set only in onPageScrolled, so selection needs no handling here.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Stored as given, not copied; onPageScrolled reads it on each call.
        positionDataList = dataList;
    }
}
