/*
 * Dialog hosting a TimePickerView wheel for picking a date or time. The three constructors store a
 * start date, an optional end date and an optional picker type, which defaults to year-month-day.
 * After initView finds the picker, initData configures it from these values. Confirmations go to
 * the caller's OnTimeSelectListener, and dismissing the picker also closes the dialog.
 */
package com.peltebex.halomerchant.myshare.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import com.peltebex.halomerchant.R;

import java.util.Calendar;
import java.util.Date;

import library.base.dialog.DialogHelper;

/**
 * 选择日期时间控件
 */
public class TimePickerDialog extends DialogHelper {

    /**
     * startDate must be non-null for every constructor, because initTimePickerView logs it and
     * sets it unconditionally. endDate stays null unless the four-argument constructor is used.
     */
    private Date startDate = null;
    private Date endDate = null;

    private TimePickerView pickerView;
    /*
      选择时间类型
     */
    private TimePickerView.Type pickerType = TimePickerView.Type.YEAR_MONTH_DAY;

    private TimePickerView.OnTimeSelectListener selectListener;


    public TimePickerDialog(Activity context, Date startDate, TimePickerView.Type pickerType, TimePickerView.OnTimeSelectListener selectListener) {
        super(context, R.layout.dialog_time_pick);
        this.selectListener = selectListener;
        this.startDate = startDate;
        this.pickerType = pickerType;
    }

    /**
     *
     * @param context
     * @param startDate 开始日期
     * @param selectListener 确定回调监听
     */
    public TimePickerDialog(Activity context, Date startDate, TimePickerView.OnTimeSelectListener selectListener) {
        super(context, R.layout.dialog_time_pick);
        this.selectListener = selectListener;
        this.startDate = startDate;
    }


    /**
     * @param context
     * @param startDate      开始日期
     * @param endDate        结束日期
     * @param selectListener 确定回调监听
     */
    public TimePickerDialog(Activity context, Date startDate, Date endDate, TimePickerView.OnTimeSelectListener selectListener) {
        super(context, R.layout.dialog_time_pick);
        this.selectListener = selectListener;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    protected void initView(View view) {
        pickerView = (TimePickerView) view.findViewById(R.id.mPickTime);
    }

    @Override
    protected void initData() {
        initTimePickerView();
    }

    private void initTimePickerView() {
        // Only the current year is read. For a current year Y, the wheel covers Y - 8 through Y +
        // 8, which is seventeen years.
        Calendar selectedDate = Calendar.getInstance();
        //设置年份范围：当前年份前后 8 年
        pickerView.setYearRange(selectedDate.get(Calendar.YEAR) - 8, selectedDate.get(Calendar.YEAR) + 8);

        Log.e("initTimePickerView", startDate.toString());

        //去掉循环滚动
        pickerView.setCyclicRolling(false);
        pickerView.setCancelable(false);
        pickerView.setConfirmAndCancelText("确认", "取消");
        //设置取消和确认按钮字体大小
        pickerView.setConfirmAndCancelTextSize(14);
        //设置字体大小
        pickerView.setWheelViewContentTextSize(18);
        //设置显示的类型
        pickerView.setType(pickerType);
        //设置选择按钮的背景颜色
        pickerView.setConfirmAndCancelTextBgSelector(R.color.color_selector_btn);

        //设置整个坐标弹出框体的背景颜色
        pickerView.setBackgroundResource(R.color.my_transparent_color);

        // A null listener is simply not registered.
        if (null != selectListener) {
            pickerView.setOnTimeSelectListener(selectListener);
        }

        // Closing the picker view also dismisses the hosting dialog, so the two close together.
        pickerView.setOnDismissListener(new com.bigkoo.pickerview.timechoose.b.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                dismissDialog();
            }
        });
        pickerView.setFloating(false);
        // With an end date, the start and end are passed together to setTimeWithMax. Otherwise
        // only the start date is passed to setTime.
        if (null != endDate) {
            pickerView.setTimeWithMax(startDate, endDate);
        } else {
            pickerView.setTime(startDate);
        }
    }
}
