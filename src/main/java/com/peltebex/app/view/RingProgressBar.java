/*
 * Draws a ProgressBar's progress as a ring instead of the default drawable. onDraw sizes the
 * stroke from the view and insets the ring by half a stroke inside the padding. It paints a
 * translucent white full circle, then a white arc for getProgress over getMax starting at the top.
 */
package com.peltebex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A progress bar drawn as a ring: a pale full circle with the progress (of getMax) swept over it
 * clockwise from the top.
 */
public class RingProgressBar extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // A twelfth of the smaller side, at least 2px: a 120px square gets a 10px stroke.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 12f);
        paint.setStrokeWidth(stroke);
        ring.set(getPaddingLeft() + stroke / 2, getPaddingTop() + stroke / 2,
                getWidth() - getPaddingRight() - stroke / 2, getHeight() - getPaddingBottom() - stroke / 2);
        paint.setColor(Color.parseColor("#33FFFFFF"));
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        // A progress of 30 of 100 sweeps 108 degrees from -90, which is the top; a max of 0 draws
        // no arc instead of dividing by zero.
        canvas.drawArc(ring, -90, getMax() > 0 ? 360f * getProgress() / getMax() : 0, false, paint);
    }
}
