package com.peltebex.app.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.peltebex.app.stepview.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps in a row, each an icon above its name, joined by lines; a line and name take the
 * completed colour once the step is completed. Setters return the view so they can be chained.
 */
public class HorizontalStepView extends View {
    private final List<StepBean> steps = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int iconSize, lineHeight, gap;
    private int completedLineColor = 0xFFFFFFFF, uncompletedLineColor = 0x66FFFFFF;
    private int completedTextColor = 0xFFFFFFFF, uncompletedTextColor = 0x99FFFFFF;
    private Drawable completedIcon, defaultIcon, attentionIcon;

    public HorizontalStepView(Context context) {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconSize = dp(18);
        lineHeight = dp(2);
        gap = dp(8);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(14);
    }

    public HorizontalStepView setSteps(List<? extends StepBean> steps) {
        this.steps.clear();
        if (steps != null) this.steps.addAll(steps);
        requestLayout();
        invalidate();
        return this;
    }

    public HorizontalStepView setTextSize(int sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
        return this;
    }

    public HorizontalStepView setCompletedLineColor(int color) {
        completedLineColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setUncompletedLineColor(int color) {
        uncompletedLineColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setCompletedTextColor(int color) {
        completedTextColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setUncompletedTextColor(int color) {
        uncompletedTextColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setCompletedIcon(Drawable icon) {
        completedIcon = icon;
        invalidate();
        return this;
    }

    public HorizontalStepView setDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        invalidate();
        return this;
    }

    public HorizontalStepView setAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        invalidate();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int height = getPaddingTop() + iconSize + gap + (int) Math.ceil(fm.descent - fm.ascent) + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = steps.size();
        if (n == 0) return;
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) n;
        float cy = getPaddingTop() + iconSize / 2f;
        float half = iconSize / 2f;
        linePaint.setStrokeWidth(lineHeight);
        for (int i = 0; i < n - 1; i++) {
            float from = getPaddingLeft() + slot * (i + 0.5f) + half;
            float to = getPaddingLeft() + slot * (i + 1.5f) - half;
            linePaint.setColor(completed(steps.get(i + 1)) ? completedLineColor : uncompletedLineColor);
            canvas.drawLine(from, cy, to, cy, linePaint);
        }
        float baseline = getPaddingTop() + iconSize + gap - textPaint.getFontMetrics().ascent;
        for (int i = 0; i < n; i++) {
            StepBean step = steps.get(i);
            float cx = getPaddingLeft() + slot * (i + 0.5f);
            Drawable icon = step.getState() == StepBean.STATE_COMPLETED ? completedIcon
                    : step.getState() == StepBean.STATE_CURRENT ? attentionIcon : defaultIcon;
            if (icon != null) {
                icon.setBounds((int) (cx - half), (int) (cy - half), (int) (cx + half), (int) (cy + half));
                icon.draw(canvas);
            } else {
                linePaint.setColor(completed(step) ? completedLineColor : uncompletedLineColor);
                canvas.drawCircle(cx, cy, half / 2, linePaint);
            }
            textPaint.setColor(completed(step) ? completedTextColor : uncompletedTextColor);
            if (step.getName() != null) canvas.drawText(step.getName(), cx, baseline, textPaint);
        }
    }

    private static boolean completed(StepBean step) {
        return step.getState() == StepBean.STATE_COMPLETED;
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
