package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * Stand-in for MPAndroidChart v3's HorizontalBarChart: x runs up the left side and each entry is
 * a bar across from zero to its value, the bar width given in x units by the BarData; value
 * texts go past the bar's end (or inside it), and a grey shadow fills the row when asked.
 */
public class HorizontalBarChart extends BarLineChartBase<BarData> {
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;
    private boolean mFitBars;

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** With fit on, the x range takes in the outer halves of the first and last bars. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    @Override
    protected boolean isHorizontal() {
        return true;
    }

    @Override
    protected float getXAxisExtraSpace() {
        return mFitBars ? mData.getBarWidth() / 2f : 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF c = mViewPortHandler.getContentRect();
        float half = mData.getBarWidth() / 2f;
        float base = Math.max(mAxisLeft.mAxisMinimum, Math.min(0f, mAxisLeft.mAxisMaximum));
        float pad = Utils.convertDpToPixel(4f);
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            mLabelPaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
            mLabelPaint.setColor(set.getValueTextColor());
            Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] p = toPixel(e.getX() + half, base);
                float top = p[1], start = p[0];
                p = toPixel(e.getX() - half, e.getY() * mPhaseY);
                float bottom = p[1], end = p[0];
                if (mDrawBarShadow) {
                    mRenderPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(c.left, top, c.right, bottom, mRenderPaint);
                }
                mRenderPaint.setColor(set.getColor());
                canvas.drawRect(Math.min(start, end), top, Math.max(start, end), bottom, mRenderPaint);
                if (set.isDrawValuesEnabled() && drawsValueTexts()) {
                    mLabelPaint.setTextAlign(mDrawValueAboveBar ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    float x = mDrawValueAboveBar ? end + pad : end - pad;
                    canvas.drawText(formatValue(set, e, s), x, (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f, mLabelPaint);
                }
            }
        }
    }
}
