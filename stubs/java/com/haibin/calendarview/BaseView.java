package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for haibin CalendarView's BaseView: a grid of days, seven to a row, drawn cell by cell
 * through the month or week view's hooks. It holds the paints the hooks draw with (coloured by
 * the owning CalendarView), the cell size and the text baseline, and passes a tap or long press
 * on a cell to the CalendarView.
 */
public abstract class BaseView extends View implements View.OnClickListener, View.OnLongClickListener {
    CalendarView mCalendarView;
    List<Calendar> mItems = new ArrayList<>();

    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurMonthLunarTextPaint = new Paint();
    protected Paint mSelectedLunarTextPaint = new Paint();
    protected Paint mOtherMonthLunarTextPaint = new Paint();
    protected Paint mSchemeLunarTextPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mCurDayLunarTextPaint = new Paint();

    protected int mItemHeight;
    protected int mItemWidth;
    /** Baseline that centres a day number vertically in its cell. */
    protected float mTextBaseLine;

    private float mX;
    private float mY;
    private boolean mPrepared;

    public BaseView(Context context) {
        super(context);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /** Takes the owner's colours and row height (once) and the days to show. */
    void setup(CalendarView owner, List<Calendar> items) {
        mCalendarView = owner;
        mItems = items;
        if (!mPrepared) {
            mPrepared = true;
            float sp = getResources().getDisplayMetrics().scaledDensity;
            text(mCurMonthTextPaint, owner.mCurMonthTextColor, 16 * sp);
            text(mOtherMonthTextPaint, owner.mOtherMonthTextColor, 16 * sp);
            text(mSchemeTextPaint, owner.mCurMonthTextColor, 16 * sp);
            text(mSelectTextPaint, owner.mSelectedTextColor, 16 * sp);
            text(mCurDayTextPaint, owner.mCurDayTextColor, 16 * sp);
            text(mCurMonthLunarTextPaint, owner.mCurMonthLunarTextColor, 10 * sp);
            text(mOtherMonthLunarTextPaint, owner.mOtherMonthTextColor, 10 * sp);
            text(mSelectedLunarTextPaint, owner.mSelectedLunarTextColor, 10 * sp);
            text(mSchemeLunarTextPaint, owner.mSchemeLunarTextColor, 10 * sp);
            text(mCurDayLunarTextPaint, owner.mCurDayTextColor, 10 * sp);
            fill(mSchemePaint, owner.mSchemeThemeColor);
            fill(mSelectedPaint, owner.mSelectedThemeColor);
            mItemHeight = owner.mItemHeight;
            Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
            mTextBaseLine = mItemHeight / 2f - (fm.ascent + fm.descent) / 2f;
            onPreviewHook();
        }
        requestLayout();
        invalidate();
    }

    private static void text(Paint paint, int color, float size) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(size);
    }

    private static void fill(Paint paint, int color) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    /** Called once the paints and sizes are set, before the first drawing. */
    protected void onPreviewHook() {
    }

    /** Draws one day at the cell whose top left is (x, y). */
    abstract void drawDay(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = Math.max(1, (mItems.size() + 6) / 7);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * mItemHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = w / 7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCalendarView == null) return;
        mItemWidth = getWidth() / 7;
        Calendar selected = mCalendarView.getSelectedCalendar();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar day = mItems.get(i);
            drawDay(canvas, day, (i % 7) * mItemWidth, (i / 7) * mItemHeight, day.hasScheme(), day.equals(selected));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mX = event.getX();
            mY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    private Calendar touchedDay() {
        if (mItemWidth <= 0 || mItemHeight <= 0) return null;
        int column = (int) (mX / mItemWidth), row = (int) (mY / mItemHeight), index = row * 7 + column;
        return column < 7 && index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }

    @Override
    public void onClick(View v) {
        Calendar day = touchedDay();
        if (day != null && mCalendarView != null) mCalendarView.onDayClick(day);
    }

    @Override
    public boolean onLongClick(View v) {
        Calendar day = touchedDay();
        return day != null && mCalendarView != null && mCalendarView.onDayLongClick(day);
    }
}
