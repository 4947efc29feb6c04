package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.peltebex.halomerchant.R;

/**
 * Stand-in for haibin CalendarView's CalendarLayout: a LinearLayout holding a CalendarView and the
 * content under it. Expanded, the calendar shows its month grid; shrunk, the selected day's week.
 * It starts as the layout's default_status says (expanded unless "shrink").
 */
public class CalendarLayout extends LinearLayout {
    private boolean mExpand;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarLayout);
        mExpand = a.getInt(R.styleable.CalendarLayout_default_status, 0) == 0;
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        apply();
    }

    public boolean isExpand() {
        return mExpand;
    }

    public boolean expand() {
        if (mExpand) return false;
        mExpand = true;
        apply();
        return true;
    }

    public boolean shrink() {
        if (!mExpand) return false;
        mExpand = false;
        apply();
        return true;
    }

    private void apply() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) ((CalendarView) child).setWeekMode(!mExpand);
        }
    }
}
