/*
 * Hosts a date and time wheel picker inside the base picker's content area and reports the chosen
 * moment as a Date. The constructor reads the layout kind and title from XML attributes, inflates
 * the picker layout, wires the submit and cancel buttons to this class's onClick, and fills the
 * wheels with the current time. setTime, setTimeWithMax and setType rebuild the wheels through the
 * shared TimeWheelManager, and the styling setters pass straight through to it or to the buttons.
 * On submit, the wheel text is parsed back into a Date for the listener, and then the picker is
 * dismissed.
 */
package com.bigkoo.pickerview.timechoose.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.base.BasePickerView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 描述：时间选择器
 */
public class TimePickerView extends BasePickerView implements View.OnClickListener {

    /**
     * Built once in the constructor. Every setter that touches the wheels goes through it, so they
     * all rely on the constructor having assigned it.
     */
    TimeWheelManager wheelManager;
    /**
     * Chooses which wheels stay visible and what text size they use; see the switch at the end of
     * TimeWheelManager.setupWheels.
     */
    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MIN, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    // 时间类型

    private static final int TYPE_ALL = 1;
    private static final int TYPE_YEAR_MONTH_DAY = 2;
    private static final int TYPE_HOURS_MIN = 3;
    private static final int TYPE_MONTH_DAY_HOUR_MIN = 4;

    private static final int TYPE_YEAR_MONTH = 5;
    /**
     * The layout kind reused by setTime and setTimeWithMax. It is set from the XML attribute in
     * the constructor and replaced by setType.
     */
    private Type type;

    private OnTimeSelectListener onTimeSelectListener;
    private int timeType;
    private String title;

    /**
     * Called only from onClick when the submit button is pressed, and only when parsing the wheel
     * text succeeds.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener OnTimeSelectListener) {
        this.onTimeSelectListener = OnTimeSelectListener;
    }


    // 默认控件
    protected TextView submitButton;
    protected TextView cancelButton;
    private TextView titleView;
    protected RelativeLayout confirmLayout;

    /**
     * Replaces the submit view that onClick and the styling setters work on. The "submit" tag is
     * what onClick reads to tell the buttons apart.
     */
    public void setBtnSubmit(TextView submitButton)
    {
        this.submitButton=submitButton;
        submitButton.setOnClickListener(this);
        submitButton.setTag("submit");
    }
    /**
     * The "cancel" tag set here is the one value that onClick treats as cancel.
     */
    public void setBtnCancel(TextView cancelButton)
    {
        this.cancelButton=cancelButton;
        cancelButton.setOnClickListener(this);
        cancelButton.setTag("cancel");
    }
    public TimePickerView(Context context) {
        this(context, null);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // time_type falls back to TYPE_ALL (1) when the attribute is absent. The TypedArray is
        // recycled as soon as both values are read.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimePickerView);
        timeType = a.getInt(R.styleable.TimePickerView_time_type, TYPE_ALL);
        title = a.getString(R.styleable.TimePickerView_picker_time_title);
        a.recycle();

        // Maps the attribute integers 1 to 5 onto Type. For example, time_type="3" gives
        // Type.HOURS_MIN.
        switch (timeType) {
            case TYPE_ALL:
                type = Type.ALL;
                break;
            case TYPE_YEAR_MONTH_DAY:
                type = Type.YEAR_MONTH_DAY;
                break;
            case TYPE_HOURS_MIN:
                type = Type.HOURS_MIN;
                break;
            case TYPE_MONTH_DAY_HOUR_MIN:
                type = Type.MONTH_DAY_HOUR_MIN;
                break;
            case TYPE_YEAR_MONTH:
                type = Type.YEAR_MONTH;
                break;
        }
        // The layout is inflated into the base class's contentContainer, so the findView lookups
        // below resolve inside it.
        LayoutInflater.from(context).inflate(R.layout.pickerview_time, contentContainer);

        // -----确定和取消按钮
        confirmLayout= (RelativeLayout) findView(R.id.rl_confirm);
        submitButton = (TextView) findView(R.id.btnSubmit);
        // onClick switches on these tags rather than on view ids.
        submitButton.setTag("submit");
        cancelButton = (TextView) findView(R.id.btnCancel);
        cancelButton.setTag("cancel");
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // ----时间转轮
        titleView = (TextView)contentContainer.findViewById(R.id.tvTitle);
        // An empty or missing title leaves the layout's own title text in place.
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }

        // The TimeWheelManager looks up all five wheels beneath this view by id.
        final View timepickerview = findView(R.id.time_picker);
        if(type != null){
            wheelManager = new TimeWheelManager(timepickerview , type);
        }

        // The wheels start at the current time and have no upper limit, because maxDate is null.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelManager.setupWheels(year, month, day, hours, minute, type, null);
    }

    @Override
    public void onClick(View v) {
        // Only the exact tag "cancel" dismisses without a callback. Any other tag, including a
        // button set through setBtnSubmit, runs the submit path.
        String tag = (String) v.getTag();
        if (tag.equals("cancel")) {
            dismissPicker();
        } else{
            if (onTimeSelectListener != null) {
                try {
                    // getTime yields unpadded text such as "2024-3-5 9:7". SimpleDateFormat
                    // parsing accepts the one-digit fields against the "yyyy-MM-dd HH:mm" pattern.
                    Date date = TimeWheelManager.DEFAULT_FORMAT.parse(wheelManager.getTime());
                    onTimeSelectListener.onTimeSelect(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            // The picker is dismissed on submit whether or not a listener is set and whether or
            // not parsing succeeded.
            dismissPicker();
        }
    }

    @Override
    public void setTopViewIsShow(boolean isShow) {
        // Shows or hides the whole bar that holds the confirm and cancel buttons.
        confirmLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    /**
     * 以当前时间和给定类型重新初始化滚轮
     *
     * @param type 时间类型
     */
    public void setType(Type type) {
        // Rebuilds the wheels at the current time with the given layout, which later setTime calls
        // keep.
        this.type = type;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelManager.setupWheels(year, month, day, hours, minute, type, null);
    }

    /**
     * A null or empty title is ignored, and the current text stays.
     */
    public void setMiddleTitle(String title) {
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
    }

    // 设置年份范围
    public void setYearRange(int startYear, int endYear) {
        // The new range only reaches the year wheel on the next setupWheels call, through setTime,
        // setTimeWithMax or setType. getTime, however, uses the new start year straight away, so
        // call this before one of those methods.
        wheelManager.setStartYear(startYear);
        wheelManager.setEndYear(endYear);
    }

    // 设置选中时间
    public void setTime(Date date) {
        // A null date means now. Calendar months are zero-based (0 to 11), which matches the month
        // wheel's item index.
        int year, month, day, hours, minute;
        Calendar calendar = Calendar.getInstance();
        if (date == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else{
            calendar.setTime(date);
        }
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hours = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        // 根据用户设置的时间来初始化Wheel
        wheelManager.setupWheels(year, month, day, hours, minute, type, null);
    }
    /**
     * Like setTime, but passes maxTime to setupWheels, which caps the year, month and day wheels
     * at that moment. A null maxTime means no cap.
     */
    public void setTimeWithMax(Date time,Date maxTime) {
        int year, month, day, hours, minute;
        Calendar calendar = Calendar.getInstance();

        if (time == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else{
            calendar.setTime(time);
        }
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hours = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        // 根据用户设置的时间来初始化Wheel
        wheelManager.setupWheels(year, month, day, hours, minute, type, maxTime);
    }
    /**
     * 设置是否循环滚动
     *
     * @param cyclic 是否循环滚动
     */
    public void setCyclicRolling(boolean cyclic){
        // Applies to all five wheels, including hidden ones.
        wheelManager.setCyclic(cyclic);
    }
    /**
     * 设置确定和取消文字的颜色
     *
     * @param color 颜色资源id
     */
    @Override
    public void setConfirmAndCancelTextColor(int color){
        // The argument is a color state list resource id, not a color value.
        submitButton.setTextColor(getResources().getColorStateList(color));
        cancelButton.setTextColor(getResources().getColorStateList(color));
    }
    @Override
    public void setConfirmAndCancelTextBgSelector( int color){
        submitButton.setTextColor(getResources().getColorStateList(color));
        cancelButton.setTextColor(getResources().getColorStateList(color));
    }
    @Override
    public void setConfirmAndCancelBgSelector( int  drawable){
        submitButton.setBackgroundDrawable(getResources().getDrawable(drawable));
        cancelButton.setBackgroundDrawable(getResources().getDrawable(drawable));
    }
    @Override
    public void setConfirmAndCancelText(String confirmStr ,String cancelStr ){
        // A null or empty string leaves that button's current text unchanged.
        if(!TextUtils.isEmpty(confirmStr)){
            submitButton.setText(confirmStr);
        }
        if(!TextUtils.isEmpty(cancelStr)){
            cancelButton.setText(cancelStr);
        }
    }
    /**
     * 设置按钮字体大小
     *
     * @param size 大小
     */
    @Override
    public void setConfirmAndCancelTextSize(int size){
        // The size is taken in scaled pixels (sp).
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
    }
    /**
     * 设置选项的字体大小
     *
     * @param size 大小
     */
    @Override
    public void setWheelViewContentTextSize(int size){
        // Passed to every wheel through setWheelViewTextSize. Unlike the per-type size chosen in
        // setupWheels, it is not reapplied when the wheels are rebuilt.
        wheelManager.setTextSize(size);
    }
    public void setItemSpacing(final int paddingLeft, final int paddingRight) {
        wheelManager.setItemSpacing(paddingLeft,paddingRight);
    }
    public void setWheelViewDividerColor(int color){
        wheelManager.setDividerColor(color);
    }
}
