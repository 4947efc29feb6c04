/*
 * Unlike MPAndroidChart, where the right axis is drawn by default and a touch listener pans and
 * zooms with these switches, this chart keeps one fixed viewport. Its layout, axes, values and
 * highlight are all placed through the left axis alone.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.Locale;

/**
 * Stand-in for MPAndroidChart v3's BarLineChartBase: a chart with an x axis and a left and right
 * y axis. It fits the axis ranges to the data, leaves room for the labels, draws grid lines, axis
 * lines and labels (through the axes' formatters), lets the subclass draw the values, then the
 * highlighted entry with the marker, and the legend. Values are scaled on the left axis; the
 * right axis is held but not drawn. Dragging and zooming are held as settings only.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected boolean mDragEnabled = true;
    protected boolean mScaleEnabled = true;
    protected boolean mPinchZoom;
    protected boolean mDrawGridBackground;
    protected int mMaxVisibleCount = 100;
    private final float[] mPoint = new float[2];

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Value texts are drawn only while the data holds fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    /** True when x runs up the view and values run across it (horizontal bars). */
    protected boolean isHorizontal() {
        return false;
    }

    /** Extra x room on each side of the data, e.g. half a bar. */
    protected float getXAxisExtraSpace() {
        return 0f;
    }

    protected abstract void drawData(Canvas canvas);

    /** Pixel position of (x, value) in the content area; the array is reused. */
    protected float[] toPixel(float x, float y) {
        RectF c = mViewPortHandler.getContentRect();
        float fx = (x - mXAxis.mAxisMinimum) / (mXAxis.mAxisMaximum - mXAxis.mAxisMinimum);
        float fy = (y - mAxisLeft.mAxisMinimum) / (mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum);
        if (isHorizontal()) {
            mPoint[0] = c.left + fy * c.width();
            mPoint[1] = c.bottom - fx * c.height();
        } else {
            mPoint[0] = c.left + fx * c.width();
            mPoint[1] = c.bottom - fy * c.height();
        }
        return mPoint;
    }

    protected String formatValue(IDataSet<?> set, Entry e, int dataSetIndex) {
        IValueFormatter formatter = set.getValueFormatter();
        if (formatter != null) return formatter.getFormattedValue(e.getY(), e, dataSetIndex, mViewPortHandler);
        float v = e.getY();
        return Math.abs(v - Math.round(v)) < 1e-4f ? String.valueOf(Math.round(v)) : String.format(Locale.US, "%.1f", v);
    }

    /**
     * MPAndroidChart compares the entry count with the limit times the x zoom scale; with no zoom
     * here, the limit stays as set.
     */
    protected boolean drawsValueTexts() {
        return mData.getEntryCount() < mMaxVisibleCount;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float extra = getXAxisExtraSpace();
        mXAxis.calculate(mData.getXMin() - extra, mData.getXMax() + extra);
        mXAxis.computeAxisValues();
        // All data sets set the left axis range, whatever axis they depend on; MPAndroidChart
        // takes only the sets bound to the left axis here.
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisLeft.computeAxisValues();

        // The margins start from 4 dp; MPAndroidChart also keeps a minimum offset, 15 dp by
        // default, around the content.
        float pad = Utils.convertDpToPixel(4f);
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        boolean yLabels = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled();
        boolean xOnTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
        float xWidth = widestLabel(mXAxis), xHeight = mLabelPaint.getFontSpacing();
        float yWidth = widestLabel(mAxisLeft), yHeight = mLabelPaint.getFontSpacing();
        float left = pad, top = pad * 2, right = pad * 2, bottom = pad;
        if (!isHorizontal()) {
            if (yLabels) left += yWidth + pad;
            if (xLabels) {
                if (xOnTop) top += xHeight + pad; else bottom += xHeight + pad;
                right = Math.max(right, xWidth / 2f);
                left = Math.max(left, xWidth / 2f);
            }
        } else {
            if (xLabels) {
                if (xOnTop) right += xWidth + pad; else left += xWidth + pad;
            }
            if (yLabels) top += yHeight + pad;
        }
        if (mLegend.isEnabled() && !mLegend.isDrawInsideEnabled()) {
            if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) top += getLegendHeight();
            else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) bottom += getLegendHeight();
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        RectF c = mViewPortHandler.getContentRect();

        if (mDrawGridBackground) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, mRenderPaint);
        }
        drawXAxis(canvas, c, pad, xOnTop);
        drawLeftAxis(canvas, c, pad);
        drawData(canvas);
        drawHighlight(canvas, c);
        drawLegend(canvas);
    }

    private float widestLabel(AxisBase axis) {
        mLabelPaint.setTextSize(axis.getTextSize());
        float widest = 0;
        if (axis.isEnabled() && axis.isDrawLabelsEnabled()) {
            for (int i = 0; i < axis.mEntries.length; i++) widest = Math.max(widest, mLabelPaint.measureText(axis.getFormattedLabel(i)));
        }
        return widest;
    }

    private void prepareLines() {
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    private void drawXAxis(Canvas canvas, RectF c, float pad, boolean onTop) {
        if (!mXAxis.isEnabled()) return;
        mLabelPaint.setTextSize(mXAxis.getTextSize());
        mLabelPaint.setColor(mXAxis.getTextColor());
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        prepareLines();
        for (int i = 0; i < mXAxis.mEntries.length; i++) {
            float[] p = toPixel(mXAxis.mEntries[i], mAxisLeft.mAxisMinimum);
            float px = p[0], py = p[1];
            mRenderPaint.setColor(Color.rgb(224, 224, 224));
            if (!isHorizontal()) {
                if (mXAxis.isDrawGridLinesEnabled()) canvas.drawLine(px, c.top, px, c.bottom, mRenderPaint);
                if (mXAxis.isDrawLabelsEnabled()) {
                    mLabelPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(mXAxis.getFormattedLabel(i), px, onTop ? c.top - pad - fm.descent : c.bottom + pad - fm.ascent, mLabelPaint);
                }
            } else {
                if (mXAxis.isDrawGridLinesEnabled()) canvas.drawLine(c.left, py, c.right, py, mRenderPaint);
                if (mXAxis.isDrawLabelsEnabled()) {
                    mLabelPaint.setTextAlign(onTop ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(mXAxis.getFormattedLabel(i), onTop ? c.right + pad : c.left - pad, py - (fm.ascent + fm.descent) / 2f, mLabelPaint);
                }
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mRenderPaint.setColor(Color.GRAY);
            if (!isHorizontal()) {
                float y = onTop ? c.top : c.bottom;
                canvas.drawLine(c.left, y, c.right, y, mRenderPaint);
            } else {
                float x = onTop ? c.right : c.left;
                canvas.drawLine(x, c.top, x, c.bottom, mRenderPaint);
            }
        }
    }

    private void drawLeftAxis(Canvas canvas, RectF c, float pad) {
        if (!mAxisLeft.isEnabled()) return;
        mLabelPaint.setTextSize(mAxisLeft.getTextSize());
        mLabelPaint.setColor(mAxisLeft.getTextColor());
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        prepareLines();
        for (int i = 0; i < mAxisLeft.mEntries.length; i++) {
            float[] p = toPixel(mXAxis.mAxisMinimum, mAxisLeft.mEntries[i]);
            float px = p[0], py = p[1];
            mRenderPaint.setColor(Color.rgb(224, 224, 224));
            if (!isHorizontal()) {
                if (mAxisLeft.isDrawGridLinesEnabled()) canvas.drawLine(c.left, py, c.right, py, mRenderPaint);
                if (mAxisLeft.isDrawLabelsEnabled()) {
                    mLabelPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(mAxisLeft.getFormattedLabel(i), c.left - pad, py - (fm.ascent + fm.descent) / 2f, mLabelPaint);
                }
            } else {
                if (mAxisLeft.isDrawGridLinesEnabled()) canvas.drawLine(px, c.top, px, c.bottom, mRenderPaint);
                if (mAxisLeft.isDrawLabelsEnabled()) {
                    mLabelPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(mAxisLeft.getFormattedLabel(i), px, c.top - pad - fm.descent, mLabelPaint);
                }
            }
        }
        if (mAxisLeft.isDrawAxisLineEnabled()) {
            mRenderPaint.setColor(Color.GRAY);
            if (!isHorizontal()) canvas.drawLine(c.left, c.top, c.left, c.bottom, mRenderPaint);
            else canvas.drawLine(c.left, c.top, c.right, c.top, mRenderPaint);
        }
    }

    /** A line through the highlighted entry in its set's highlight colour, and the marker on it. */
    private void drawHighlight(Canvas canvas, RectF c) {
        // Only one line is drawn, along the x position. MPAndroidChart's line data sets draw both
        // a vertical and a horizontal indicator by default, and its bar charts shade the
        // highlighted bar instead.
        if (mHighlight == null) return;
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        Entry entry = null;
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == mHighlight.getX()) entry = set.getEntryForIndex(i);
        }
        if (entry == null) return;
        float[] p = toPixel(entry.getX(), entry.getY() * mPhaseY);
        float px = p[0], py = p[1];
        prepareLines();
        mRenderPaint.setColor(set.getHighLightColor());
        if (isHorizontal()) canvas.drawLine(c.left, py, c.right, py, mRenderPaint);
        else canvas.drawLine(px, c.top, px, c.bottom, mRenderPaint);
        if (mMarker != null) {
            mMarker.refreshContent(entry, mHighlight);
            mMarker.draw(canvas, px, py);
        }
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        // Only the distance in the x direction counts, and on a tie the first entry found wins;
        // MPAndroidChart first picks the closest x value, then the data set whose point is nearest
        // the touch in y.
        if (mData == null || mViewPortHandler.contentWidth() <= 0) return null;
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float[] p = toPixel(e.getX(), e.getY());
                float distance = isHorizontal() ? Math.abs(p[1] - y) : Math.abs(p[0] - x);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }
}
