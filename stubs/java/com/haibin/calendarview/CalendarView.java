/*
 * Builds one month grid and one week row and redraws them in place on each change, with no
 * swipeable month pager, lunar data or min/max date range as in the library. Moves take effect at
 * once, through the scroll and select calls and taps on days.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.halomerchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for haibin CalendarView: a week-day bar over the month grid (or, while its
 * CalendarLayout is shrunk, the selected day's week), drawn by the month_view / week_view classes
 * named in the layout. A tap selects a day; scrollToNext/Pre/scrollToCalendar move the month;
 * the year layout shows a year's twelve months to jump to. Schemes set on dates are copied onto
 * the days drawn. Listeners hear selections, long presses, month and year changes; on being set,
 * the selection and month listeners are told the current state once the view is attached, so a
 * screen loads its first month.
 */
public class CalendarView extends FrameLayout {
    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    public interface OnDateLongClickListener {
        void onDateLongClick(Calendar calendar);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    int mItemHeight;
    int mCurMonthTextColor, mOtherMonthTextColor, mCurDayTextColor, mSelectedTextColor, mSelectedThemeColor;
    int mSchemeThemeColor, mCurMonthLunarTextColor, mSelectedLunarTextColor, mSchemeLunarTextColor;

    private final Calendar mCurrentDate;
    private Calendar mSelectedCalendar;
    private int mShowYear;
    private int mShowMonth;
    private boolean mWeekMode;
    private final List<Calendar> mSchemeDates = new ArrayList<>();
    private final MonthView mMonthView;
    private final WeekView mWeekView;
    private final LinearLayout mYearLayout;
    private final TextView mYearTitle;
    private int mYearShown;

    private OnDateSelectedListener mDateSelectedListener;
    private OnDateLongClickListener mDateLongClickListener;
    private boolean mPreventLongPressedSelect;
    private OnMonthChangeListener mMonthChangeListener;
    private OnYearChangeListener mYearChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        String monthViewClass = a.getString(R.styleable.CalendarView_month_view);
        String weekViewClass = a.getString(R.styleable.CalendarView_week_view);
        mItemHeight = a.getDimensionPixelSize(R.styleable.CalendarView_calendar_height, dp(56));
        int weekTextColor = a.getColor(R.styleable.CalendarView_week_text_color, 0xFF333333);
        int weekBackground = a.getColor(R.styleable.CalendarView_week_background, Color.WHITE);
        mCurMonthTextColor = a.getColor(R.styleable.CalendarView_current_month_text_color, 0xFF111111);
        mOtherMonthTextColor = a.getColor(R.styleable.CalendarView_other_month_text_color, 0xFFCCCCCC);
        mCurDayTextColor = a.getColor(R.styleable.CalendarView_current_day_text_color, 0xFFE53935);
        mSelectedTextColor = a.getColor(R.styleable.CalendarView_selected_text_color, 0xFF111111);
        mSelectedThemeColor = a.getColor(R.styleable.CalendarView_selected_theme_color, 0xFFD6E8FF);
        mSchemeThemeColor = a.getColor(R.styleable.CalendarView_scheme_theme_color, 0xFF40DB25);
        mCurMonthLunarTextColor = a.getColor(R.styleable.CalendarView_current_month_lunar_text_color, 0xFF888888);
        mSelectedLunarTextColor = a.getColor(R.styleable.CalendarView_selected_lunar_text_color, 0xFF555555);
        mSchemeLunarTextColor = a.getColor(R.styleable.CalendarView_scheme_lunar_text_color, 0xFF888888);
        a.recycle();

        java.util.Calendar now = java.util.Calendar.getInstance();
        mCurrentDate = date(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        mCurrentDate.setCurrentDay(true);
        mCurrentDate.setCurrentMonth(true);
        mSelectedCalendar = mCurrentDate;
        mShowYear = mCurrentDate.getYear();
        mShowMonth = mCurrentDate.getMonth();

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout weekBar = new LinearLayout(context);
        weekBar.setBackgroundColor(weekBackground);
        // The week bar always starts on Sunday with these fixed labels, where the library reads
        // week_start_with from the layout and can also start on Monday or Saturday.
        for (char name : "日一二三四五六".toCharArray()) {
            TextView cell = new TextView(context);
            cell.setText(String.valueOf(name));
            cell.setTextColor(weekTextColor);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, dp(8), 0, dp(8));
            weekBar.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        column.addView(weekBar);
        // Only this one month view and one week view exist, redrawn for each month or week, where
        // the library pages through months in a swipeable pager; here months change only through
        // taps, the scroll calls and the year layout.
        mMonthView = (MonthView) newDayView(context, monthViewClass, true);
        mWeekView = (WeekView) newDayView(context, weekViewClass, false);
        mWeekView.setVisibility(GONE);
        column.addView(mMonthView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        column.addView(mWeekView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mYearLayout = new LinearLayout(context);
        mYearLayout.setOrientation(LinearLayout.VERTICAL);
        mYearLayout.setBackgroundColor(Color.WHITE);
        mYearLayout.setClickable(true);
        LinearLayout header = new LinearLayout(context);
        header.addView(yearCell(context, "‹", v -> changeShownYear(-1)), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mYearTitle = yearCell(context, "", null);
        header.addView(mYearTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        header.addView(yearCell(context, "›", v -> changeShownYear(1)), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mYearLayout.addView(header);
        // The year layout is a header and twelve plain month-name cells, where the library draws
        // each month of the year as a small grid.
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                final int month = row * 3 + col + 1;
                line.addView(yearCell(context, month + "月", v -> {
                    closeYearSelectLayout();
                    showMonth(mYearShown, month);
                }), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            mYearLayout.addView(line);
        }
        mYearLayout.setVisibility(GONE);
        addView(mYearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refresh();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView yearCell(Context context, String text, OnClickListener click) {
        TextView cell = new TextView(context);
        cell.setText(text);
        cell.setTextColor(mCurMonthTextColor);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, dp(12), 0, dp(12));
        if (click != null) cell.setOnClickListener(click);
        return cell;
    }

    /** The month_view / week_view class named in the layout (built with its Context constructor), or a plain one. */
    private BaseView newDayView(Context context, String className, boolean month) {
        if (!TextUtils.isEmpty(className)) {
            try {
                return (BaseView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                Log.w("CalendarView", "cannot build " + className, e);
            }
        }
        return month ? new PlainMonthView(context) : new PlainWeekView(context);
    }

    private static Calendar date(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    /** count days from the Sunday on or before (year, month, day), flagged against the month shown and today. */
    private List<Calendar> days(int year, int month, int day, int count, int shownYear, int shownMonth) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        c.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - c.get(java.util.Calendar.DAY_OF_WEEK));
        List<Calendar> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Calendar d = date(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
            d.setCurrentMonth(d.getYear() == shownYear && d.getMonth() == shownMonth);
            d.setCurrentDay(d.equals(mCurrentDate));
            for (Calendar s : mSchemeDates) {
                if (s.equals(d)) {
                    d.setScheme(s.getScheme());
                    d.setSchemeColor(s.getSchemeColor());
                }
            }
            list.add(d);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /** Rebuilds the shown month and the selected week; the selection becomes the drawn day, with its scheme. */
    private void refresh() {
        mMonthView.setup(this, days(mShowYear, mShowMonth, 1, 42, mShowYear, mShowMonth));
        List<Calendar> week = days(mSelectedCalendar.getYear(), mSelectedCalendar.getMonth(), mSelectedCalendar.getDay(), 7,
                mSelectedCalendar.getYear(), mSelectedCalendar.getMonth());
        mWeekView.setup(this, week);
        mSelectedCalendar = week.get(week.indexOf(mSelectedCalendar));
    }

    private void select(int year, int month, int day, boolean isClick) {
        boolean monthChanged = year != mShowYear || month != mShowMonth;
        mShowYear = year;
        mShowMonth = month;
        mSelectedCalendar = date(year, month, day);
        refresh();
        if (monthChanged && mMonthChangeListener != null) mMonthChangeListener.onMonthChange(year, month);
        if (mDateSelectedListener != null) mDateSelectedListener.onDateSelected(mSelectedCalendar, isClick);
    }

    /** Shows a month with today selected if it is today's month, else its first day. */
    private void showMonth(int year, int month) {
        boolean thisMonth = year == mCurrentDate.getYear() && month == mCurrentDate.getMonth();
        select(year, month, thisMonth ? mCurrentDate.getDay() : 1, false);
    }

    private void move(int field, int amount) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        if (field == java.util.Calendar.MONTH) {
            c.set(mShowYear, mShowMonth - 1, 1);
            c.add(field, amount);
            showMonth(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1);
        } else {
            c.set(mSelectedCalendar.getYear(), mSelectedCalendar.getMonth() - 1, mSelectedCalendar.getDay());
            c.add(field, amount);
            select(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH), false);
        }
    }

    void onDayClick(Calendar day) {
        select(day.getYear(), day.getMonth(), day.getDay(), true);
    }

    /** With no long-press listener the press falls through to a click. */
    boolean onDayLongClick(Calendar day) {
        if (mDateLongClickListener == null) return false;
        mDateLongClickListener.onDateLongClick(day);
        if (!mPreventLongPressedSelect) select(day.getYear(), day.getMonth(), day.getDay(), true);
        return true;
    }

    /** Shows the month grid, or the selected day's week (CalendarLayout shrunk). */
    void setWeekMode(boolean weekMode) {
        mWeekMode = weekMode;
        mMonthView.setVisibility(weekMode ? GONE : VISIBLE);
        mWeekView.setVisibility(weekMode ? VISIBLE : GONE);
    }

    private void changeShownYear(int amount) {
        mYearShown += amount;
        mYearTitle.setText(mYearShown + "年");
        if (mYearChangeListener != null) mYearChangeListener.onYearChange(mYearShown);
    }

    public int getCurYear() {
        return mCurrentDate.getYear();
    }

    public int getCurMonth() {
        return mCurrentDate.getMonth();
    }

    public int getCurDay() {
        return mCurrentDate.getDay();
    }

    public Calendar getSelectedCalendar() {
        return mSelectedCalendar;
    }

    public void setOnDateSelectedListener(final OnDateSelectedListener listener) {
        mDateSelectedListener = listener;
        if (listener != null) post(() -> {
            if (mDateSelectedListener == listener) listener.onDateSelected(mSelectedCalendar, false);
        });
    }

    public void setOnDateLongClickListener(OnDateLongClickListener listener, boolean preventLongPressedSelect) {
        mDateLongClickListener = listener;
        mPreventLongPressedSelect = preventLongPressedSelect;
    }

    public void setOnMonthChangeListener(final OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
        if (listener != null) post(() -> {
            if (mMonthChangeListener == listener) listener.onMonthChange(mShowYear, mShowMonth);
        });
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    /** Marks these dates with their schemes, replacing the earlier ones. */
    public void setSchemeDate(List<Calendar> dates) {
        mSchemeDates.clear();
        if (dates != null) mSchemeDates.addAll(dates);
        refresh();
    }

    public void clearSchemeDate() {
        mSchemeDates.clear();
        refresh();
    }

    /** Redraws the days with the current schemes. */
    public void update() {
        refresh();
    }

    /**
     * smoothScroll is ignored, so the month or week changes at once, where the library animates
     * its pager when it is true.
     */
    public void scrollToNext(boolean smoothScroll) {
        move(mWeekMode ? java.util.Calendar.DAY_OF_MONTH : java.util.Calendar.MONTH, mWeekMode ? 7 : 1);
    }

    public void scrollToPre(boolean smoothScroll) {
        move(mWeekMode ? java.util.Calendar.DAY_OF_MONTH : java.util.Calendar.MONTH, mWeekMode ? -7 : -1);
    }

    /**
     * There is no min/max range in this stub, so any date is selected and shown, while the library
     * keeps scrolling within the range set in the layout.
     */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        select(year, month, day, false);
    }

    public void showYearSelectLayout(int year) {
        mYearShown = year;
        mYearTitle.setText(year + "年");
        mYearLayout.setVisibility(VISIBLE);
    }

    public boolean isYearSelectLayoutVisible() {
        return mYearLayout.getVisibility() == VISIBLE;
    }

    public void closeYearSelectLayout() {
        mYearLayout.setVisibility(GONE);
    }

    /** Month grid used when the layout names none: a round selection, a scheme dot, the day number. */
    private static final class PlainMonthView extends MonthView {
        PlainMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 2f - 4, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - mItemHeight / 8f, mItemHeight / 16f, mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine, isSelected ? mSelectTextPaint
                    : calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    /** Week row used when the layout names none; drawn like PlainMonthView. */
    private static final class PlainWeekView extends WeekView {
        PlainWeekView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 2f - 4, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
            canvas.drawCircle(x + mItemWidth / 2f, mItemHeight - mItemHeight / 8f, mItemHeight / 16f, mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, mTextBaseLine, isSelected ? mSelectTextPaint
                    : calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
