/*
 * Drives the five numeric wheels (year, month, day, hour, minute) found under one root view, and
 * turns their positions into a date string. setupWheels must run before any other wheel method,
 * because it looks up the wheels by id, gives each a numeric adapter, and selects the given time.
 * It also attaches listeners so that changing the year or month resizes the day wheel for month
 * length and leap years. When a max date is given, setupWheels and both listeners shrink the year,
 * month and day ranges so no later moment can be picked. Wheel positions are indexes: the year is
 * startYear plus the index, the month and day are the index plus one, and the hour and minute
 * equal the index. getTime relies on this.
 */
package com.bigkoo.pickerview.timechoose.view;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.timechoose.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.timechoose.lib.WheelView;
import com.bigkoo.pickerview.timechoose.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.timechoose.view.TimePickerView.Type;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * startYear, endYear and maxDate are shared with the listeners that setupWheels attaches, so
 * changing them alters how later scrolls are interpreted.
 */
public class TimeWheelManager {
    private int startYear;
    private int endYear;
    private Date maxDate;
    public static final int DEFAULT_START_YEAR = 1990;
    public static final int DEFAULT_END_YEAR = 2100;
    private View rootView;
   
    private Type type;
    /**
     * Public and static, so every manager and the picker's submit path parse with this one
     * instance.
     */
    public static  DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private  WheelView year;
    private   WheelView month;
    private   WheelView day;
    private  WheelView hours;
    private  WheelView mins;
    /**
     * Returns 0 for any unparsable text, such as null or "", instead of throwing.
     */
    public  int parseIntSafe(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Without a type argument, the layout kind defaults to Type.ALL. Either constructor only
     * stores the view; no wheels are looked up until setupWheels.
     */
    public TimeWheelManager(View view) {
        this.rootView = view;
        this.type = Type.ALL;
        this.startYear = DEFAULT_START_YEAR;
        this.endYear = DEFAULT_END_YEAR;
        setRootView(view);
    }

    public TimeWheelManager(View view, Type type) {
        this.rootView = view;
        this.type = type;
        this.startYear = DEFAULT_START_YEAR;
        this.endYear = DEFAULT_END_YEAR;
        setRootView(view);
    }

    /**
     * The month argument is zero-based, as from Calendar (0 = January), while day is one-based.
     * The type argument decides visibility and ignores the type field. A null maxDate means no
     * upper limit.
     */
    public void setupWheels(int year, int month, int day, int hours, int mins, Type type,Date maxDate) {
        this.maxDate = maxDate;
        // These lists hold the months of 31 and 30 days, compared as one-based month numbers in
        // string form; any other month (February) gets the leap-year rule.
        final String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
        final String[] months_little = {"4", "6", "9", "11"};
        final DateFormat M = new SimpleDateFormat("MM");
        final DateFormat y = new SimpleDateFormat("yyyy");
        final DateFormat d = new SimpleDateFormat("dd");
        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);
        Context context = rootView.getContext();
        // 年
        this.year = (WheelView) rootView.findViewById(R.id.year);
        // This lowers the endYear field itself, so the cap stays in place for later calls even
        // when they pass a null maxDate. For example, endYear 2100 with a maxDate in 2024 leaves
        // endYear at 2024.
        if (maxDate != null) {
            DateFormat format = new SimpleDateFormat("yyyy");
            if (this.endYear > parseIntSafe(format.format(maxDate))) {
                this.endYear = parseIntSafe(format.format(maxDate));
            }
        }

        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this.startYear, this.endYear);
        this.year.setAdapter(numericWheelAdapter1);// 设置"年"的显示数据

        this.year.setLabel(context.getString(R.string.pickerview_year));// 添加文字
        // The year wheel index counts from startYear. For example, 2024 with startYear 1990
        // selects index 34.
        this.year.setCurrentItem(year - this.startYear);// 初始化时显示的数据

        // 月
        this.month = (WheelView) rootView.findViewById(R.id.month);
        // The month range is cut only when the selected year is the max date's year. For example,
        // a max date of 2024-03-15 with year 2024 gives months 1 to 3, and any other year keeps
        // all 12.
        int maxMonth = 12;
        if (maxDate != null) {
            if (year == parseIntSafe(y.format(maxDate)) && maxMonth > parseIntSafe(M.format(maxDate))) {
                maxMonth = parseIntSafe(M.format(maxDate));
            }
        }

        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, maxMonth);
        this.month.setAdapter(numericWheelAdapter2);
        this.month.setLabel(context.getString(R.string.pickerview_month));
        // A zero-based Calendar month lines up directly with the 1-based adapter's index.
        this.month.setCurrentItem(month);
        // 日
        this.day = (WheelView) rootView.findViewById(R.id.day);

        // Gregorian rule: 1900 is divisible by 4 and by 100 but not by 400, so it gets 28 days;
        // 2000 gets 29; 2024 gets 29.
        int day_num=31;
        if (list_big.contains(String.valueOf(month + 1))) {
            day_num = 31;
        } else if (list_little.contains(String.valueOf(month + 1))) {
            day_num = 30;
        } else {
            if (((year % 4 == 0) && (year % 100 != 0))
                    || (year % 400 == 0))
                day_num = 29;
            else
                day_num = 28;
        }
        // The day range is cut only when both the year and the month match the max date. For
        // example, 2024 and March (month 2, plus 1 equals 3) against 2024-03-15 gives days 1 to
        // 15.
        if (maxDate != null) {
            Log.e("maxDate", year + "|" + month);
            if (year == parseIntSafe(y.format(maxDate)) && month + 1 == parseIntSafe(M.format(maxDate))
                    ) {
                if (day_num > parseIntSafe(d.format(maxDate))) {
                    day_num = parseIntSafe(d.format(maxDate));
                }
            }
        }
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, day_num);
        this.day.setAdapter(numericWheelAdapter3);
        this.day.setLabel(context.getString(R.string.pickerview_day));
        // The day wheel's index is the day minus one.
        this.day.setCurrentItem(day - 1);

        // 时
       this. hours = (WheelView) rootView.findViewById(R.id.hour);

        NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(0, 23);
        this.hours.setAdapter(numericWheelAdapter4);
        this.hours.setLabel(context.getString(R.string.pickerview_hours));
        this.hours.setCurrentItem(hours);

        // 分
        this.mins = (WheelView) rootView.findViewById(R.id.min);

        NumericWheelAdapter numericWheelAdapter5 = new NumericWheelAdapter(0, 59);
        this.mins.setAdapter(numericWheelAdapter5);
        this.mins.setLabel(context.getString(R.string.pickerview_minutes));
        this.mins.setCurrentItem(mins);

        // Runs when the year wheel settles. It recomputes the month range and day count for the
        // new year, using the month the wheel currently shows.
        OnItemSelectedListener wheelListener_year = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Converts the index back to a year. For example, index 34 with startYear 1990
                // gives 2024.
                int year_num = index + TimeWheelManager.this.startYear;
                // 判断大小月及是否闰年,用来确定"日"的数据
                int day_num;
                if (list_big.contains(String.valueOf(TimeWheelManager.this.month.getCurrentItem() + 1))) {
                    day_num = 31;
                } else if (list_little.contains(String.valueOf(TimeWheelManager.this.month.getCurrentItem() + 1))) {
                    day_num = 30;
                } else {
                    if (((year_num % 4 == 0) && (year_num % 100 != 0))
                            || (year_num % 400 == 0))
                        day_num = 29;
                    else
                        day_num = 28;
                }
                // With a max date, the month wheel is rebuilt for every year change. Years other
                // than the max year get all 12 months back, and the max year gets months 1 through
                // the max month.
                if (maxDate != null) {
                    int maxMonth = 12;
                    DateFormat d = new SimpleDateFormat("dd");
                    DateFormat M = new SimpleDateFormat("MM");
                    final DateFormat y = new SimpleDateFormat("yyyy");

                    if (year_num == parseIntSafe(y.format(maxDate))) {
                        maxMonth = parseIntSafe(M.format(maxDate));
                    }
                    int monthItem = TimeWheelManager.this.month.getCurrentItem();
                    // If the shown month is beyond the allowed range, it is pulled back to the
                    // last allowed month, and the day count is recomputed for that month. For
                    // example, July (index 6) with a max of 2024-03-15 becomes index 2 (March, 31
                    // days).
                    if (monthItem > maxMonth - 1) {
                        monthItem = maxMonth - 1;
                        if (list_big.contains(String.valueOf(maxMonth))) {
                            day_num = 31;
                        } else if (list_little.contains(String.valueOf(maxMonth))) {
                            day_num = 30;
                        } else if (((year_num % 4 == 0) && (year_num % 100 != 0))
                                || (year_num % 400 == 0)) {
                            day_num = 29;
                        } else {
                            day_num = 28;
                        }
                    }
                    // The month adapter is replaced before the item is set, so the clamped index
                    // is within range.
                    TimeWheelManager.this.month.setAdapter(new NumericWheelAdapter(1, maxMonth));
                    TimeWheelManager.this.month.setCurrentItem(monthItem);
                    // Continuing the example, 2024 and March match the max date, so day_num drops
                    // from 31 to 15.
                    if (year_num == parseIntSafe(y.format(maxDate)) && monthItem + 1 == parseIntSafe(M.format(maxDate))) {
                        if (day_num > parseIntSafe(d.format(maxDate))) {
                            day_num = parseIntSafe(d.format(maxDate));
                        }
                    }
                }
                // After the day adapter is replaced, a selected day past the new end is moved to
                // the last day. For example, index 30 (the 31st) becomes index 14 when only 15
                // days remain.
                TimeWheelManager.this.day.setAdapter(new NumericWheelAdapter(1, day_num));
                int currentItem = TimeWheelManager.this.day.getCurrentItem();
                if (currentItem > (day_num - 1))
                    TimeWheelManager.this.day.setCurrentItem(day_num - 1);
            }
        };
        OnItemSelectedListener wheelListener_month = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The month is the index plus one. The year comes from the year wheel's current
                // position plus startYear.
                int month_num = index + 1;
                int year_num = TimeWheelManager.this.year.getCurrentItem() + TimeWheelManager.this.startYear;
                int day_num;
                if (list_big.contains(String.valueOf(month_num))) {
                    day_num = 31;
                } else if (list_little.contains(String
                        .valueOf(month_num))) {
                    day_num = 30;
                } else {
                    if ((((TimeWheelManager.this.year.getCurrentItem() + TimeWheelManager.this.startYear) % 4 == 0)
                            && (TimeWheelManager.this.year.getCurrentItem() + TimeWheelManager.this.startYear)%100 != 0)
                            || ((TimeWheelManager.this.year.getCurrentItem() + TimeWheelManager.this.startYear) % 400 == 0))
                        day_num = 29;
                    else
                        day_num = 28;
                }
                // Unlike the year listener, this one does not rebuild the month wheel. It only
                // caps the day count when the year and month equal the max date's.
                if (maxDate != null) {
                    DateFormat d = new SimpleDateFormat("dd");
                    DateFormat M = new SimpleDateFormat("MM");
                    final DateFormat y = new SimpleDateFormat("yyyy");
                    if (year_num == parseIntSafe(y.format(maxDate)) && month_num == parseIntSafe(M.format(maxDate))) {
                        if (day_num > parseIntSafe(d.format(maxDate))) {
                            day_num = parseIntSafe(d.format(maxDate));
                        }
                    }
                }
                // The same clamp applies here: switching from the 31st of March to February in
                // 2023 leaves 28 days, so the day index moves from 30 to 27.
                TimeWheelManager.this.day.setAdapter(new NumericWheelAdapter(1, day_num));
                int currentItem = TimeWheelManager.this.day.getCurrentItem();
                if (currentItem > (day_num - 1))
                    TimeWheelManager.this.day.setCurrentItem(day_num - 1);
            }
        };
        // The listeners are replaced on each setupWheels call, so they always read the latest
        // maxDate and the wheels just looked up.
        this.year.setOnItemSelectedListener(wheelListener_year);
        this.month.setOnItemSelectedListener(wheelListener_month);
        // 根据类型指定选择器字体的大小
        int textSize = 6;

        // Text size is 18 for the layouts with more visible wheels and 24 for the others. This
        // switch only hides wheels; it never makes them visible again.
        switch (type) {
            case ALL:
                textSize = 18;
                break;
            case YEAR_MONTH_DAY:
                textSize = 24;
                // 不需要显示时和分
                this.hours.setVisibility(View.GONE);
                this.mins.setVisibility(View.GONE);
                break;
            case HOURS_MIN:
                textSize = 24;
                // 不需要显示日期
                this.year.setVisibility(View.GONE);
                this.month.setVisibility(View.GONE);
                this.day.setVisibility(View.GONE);
                break;
            case MONTH_DAY_HOUR_MIN:
                textSize = 18;
                // 不需要显示年
                this.year.setVisibility(View.GONE);
                break;
            case YEAR_MONTH:
                textSize = 24;
                // 不需要显示日期
                this.day.setVisibility(View.GONE);
                this.hours.setVisibility(View.GONE);
                this.mins.setVisibility(View.GONE);
                break;
        }

        // 设置选择器中文字的大小
        this.day.setTextSize(textSize);
        this.month.setTextSize(textSize);
        this.year.setTextSize(textSize);
        this.hours.setTextSize(textSize);
        this.mins.setTextSize(textSize);
    }

    /**
     * Stores the type only. setupWheels uses its own type argument, so this changes nothing on
     * screen.
     */
    public void setType(Type type) {
        this.type = type;
    }


    /**
     * Applies to all five wheel fields, which are null until setupWheels has run.
     */
    public void setCyclic(boolean cyclic) {
        year.setCyclic(cyclic);
        month.setCyclic(cyclic);
        day.setCyclic(cyclic);
        hours.setCyclic(cyclic);
        mins.setCyclic(cyclic);
    }

    /**
     * Builds unpadded text from the wheel indexes. For example, year index 34 from 1990, month
     * index 2, day index 4, hour 9 and minute 7 give "2024-3-5 9:7". Hidden wheels still
     * contribute their current values.
     */
    public String getTime() {
        StringBuffer sb = new StringBuffer();
        sb.append((this.year.getCurrentItem() + this.startYear)).append("-")
                .append((this.month.getCurrentItem() + 1)).append("-")
                .append((this.day.getCurrentItem() + 1)).append(" ")
                .append(this.hours.getCurrentItem())
                .append(":").append(mins.getCurrentItem());
        return sb.toString();
    }

    /**
     * 设置字体大小
     */
    public void setTextSize(int size){
        // Goes through setWheelViewTextSize, separate from the setTextSize calls that setupWheels
        // makes per type.
        this.year.setWheelViewTextSize(size);
        this.month.setWheelViewTextSize(size);
        this.day.setWheelViewTextSize(size);
        this.hours.setWheelViewTextSize(size);
        this.mins.setWheelViewTextSize(size);
    }

    public void setItemSpacing(final int paddingLeft, final int paddingRight) {
        year.setItemSpacing(paddingLeft, paddingRight);
        month.setItemSpacing(paddingLeft, paddingRight);
        day.setItemSpacing(paddingLeft, paddingRight);
        hours.setItemSpacing(paddingLeft, paddingRight);
        mins.setItemSpacing(paddingLeft, paddingRight);
    }

    public void setDividerColor(int color){
        this.year.setDividerColor(color);
        this.month.setDividerColor(color);
        this.day.setDividerColor(color);
        this.hours.setDividerColor(color);
        this.mins.setDividerColor(color);
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public int getStartYear() {
        return startYear;
    }

    /**
     * Takes effect on the wheels only at the next setupWheels call, but getTime and the year
     * listener read it immediately.
     */
    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public int getEndYear() {
        return endYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

}
