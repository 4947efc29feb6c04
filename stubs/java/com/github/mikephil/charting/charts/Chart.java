/*
 * Holds a description and a drag friction coefficient, but never draws the one nor reads the
 * other; MPAndroidChart draws the description in the bottom-right corner by default and uses the
 * coefficient to slow flings.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart v3's Chart: the view that holds the data, the x axis, legend,
 * description and marker, draws through its subclass, animates the values in along y, and
 * highlights the entry touched (when touch is on) so the marker shows it.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    protected T mData;
    protected XAxis mXAxis = new XAxis();
    protected Legend mLegend = new Legend();
    protected Description mDescription = new Description();
    protected IMarker mMarker;
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected boolean mTouchEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    protected float mDragDecelerationFrictionCoef = 0.9f;
    protected Highlight mHighlight;
    /** Share of each value drawn, 0 to 1, run up by animateY. */
    protected float mPhaseY = 1f;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** The bounds are read from the data on every draw, so this only redraws. */
    public void notifyDataSetChanged() {
        // MPAndroidChart recalculates the data's min and max and the chart's offsets in this call.
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            mPhaseY = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** The highlight for the entry nearest to a touch at (x, y), or null. */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    protected abstract void drawChart(Canvas canvas);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        int action = event.getActionMasked();
        // Every down, and every move when drag highlighting is on, sets a new highlight;
        // MPAndroidChart highlights on a tap and clears the highlight when the same entry is
        // tapped again.
        if (action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_MOVE && mHighlightPerDragEnabled)) {
            mHighlight = getHighlightByTouchPoint(event.getX(), event.getY());
            invalidate();
        }
        return true;
    }

    /**
     * Children are never laid out here; MPAndroidChart lays each child out over the chart's full
     * bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        if (mData == null || mData.getEntryCount() == 0) {
            mLabelPaint.setTextAlign(Paint.Align.CENTER);
            mLabelPaint.setTextSize(Utils.convertDpToPixel(12f));
            mLabelPaint.setColor(Color.rgb(247, 189, 51));
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mLabelPaint);
            return;
        }
        drawChart(canvas);
    }

    /** Height of the legend row. */
    protected float getLegendHeight() {
        mLabelPaint.setTextSize(mLegend.getTextSize());
        return Math.max(mLabelPaint.getFontSpacing(), mLegend.getFormSize()) + Utils.convertDpToPixel(6f);
    }

    /** A row of the data sets' labels, each after a form in its colour, placed by the alignments. */
    protected void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled() || mData == null || mData.getDataSetCount() == 0) return;
        float height = getLegendHeight();
        float form = mLegend.getFormSize(), gap = Utils.convertDpToPixel(4f), space = mLegend.getXEntrySpace();
        mLabelPaint.setTextAlign(Paint.Align.LEFT);
        mLabelPaint.setColor(mLegend.getTextColor());
        float total = 0;
        for (IDataSet<?> set : mData.getDataSets()) total += form + gap + mLabelPaint.measureText(String.valueOf(set.getLabel())) + space;
        total -= space;
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case RIGHT: x = getWidth() - total - gap; break;
            case CENTER: x = (getWidth() - total) / 2f; break;
            default: x = gap;
        }
        float top;
        switch (mLegend.getVerticalAlignment()) {
            case TOP: top = 0; break;
            case CENTER: top = (getHeight() - height) / 2f; break;
            default: top = getHeight() - height;
        }
        float cy = top + height / 2f;
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        for (IDataSet<?> set : mData.getDataSets()) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getColor());
            switch (mLegend.getForm()) {
                case CIRCLE: canvas.drawCircle(x + form / 2f, cy, form / 2f, mRenderPaint); break;
                case LINE:
                    mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(2f));
                    canvas.drawLine(x, cy, x + form, cy, mRenderPaint);
                    break;
                case NONE: case EMPTY: break;
                default: canvas.drawRect(x, cy - form / 2f, x + form, cy + form / 2f, mRenderPaint);
            }
            x += form + gap;
            String label = String.valueOf(set.getLabel());
            canvas.drawText(label, x, cy - (fm.ascent + fm.descent) / 2f, mLabelPaint);
            x += mLabelPaint.measureText(label) + space;
        }
    }
}
