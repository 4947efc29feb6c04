/*
 * Dialog that lets the user pick a year and month and passes the choice on as formatted text.
 * initView looks up the picker and the two buttons. initData then attaches click handlers and
 * configures the wheels, so initView has to run before initData. On selection, the date is
 * formatted with TimeUtils.monthFormat and passed to OnMonthSelectListener, and the dialog is
 * dismissed. Cancel only dismisses.
 */
package com.peltebex.halomerchant.order.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import com.peltebex.halomerchant.R;

import java.util.Calendar;
import java.util.Date;

import library.base.dialog.DialogHelper;
import library.ui.util.TimeUtils;

public class MonthPickerDialog extends DialogHelper {
    private OnMonthSelectListener listener;
    private TextView okView;
    private TextView cancelView;
    private TimePickerView timePicker;
    private String selectedTime;

    public MonthPickerDialog(Activity activity, OnMonthSelectListener listener) {
        super(activity, R.layout.dialog_choose_order_month);
        this.listener = listener;
    }

    @Override
    protected void initView(View view) {
        timePicker = (TimePickerView) view.findViewById(R.id.tv_time_picker);
        okView = (TextView) view.findViewById(R.id.tv_ok);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
    }

    @Override
    protected void initData() {
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        setupPicker();
    }

    private void setupPicker() {
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        // Selectable years: the current one and the next four
        timePicker.setYearRange(currentYear, currentYear + 4);
        timePicker.setCyclicRolling(true);
        timePicker.setCancelable(false);
        // okView is handed to the picker as its submit button, which is why onClick below has no
        // case for tv_ok.
        timePicker.setBtnSubmit(okView);
        timePicker.setTopViewIsShow(false);
        timePicker.setWheelViewDividerColor(activity.getResources().getColor(R.color.white));
        timePicker.setWheelViewContentTextSize(17);
        timePicker.setType(TimePickerView.Type.YEAR_MONTH);
        timePicker.setBackGroundColor(activity.getResources().getColor(R.color.my_transparent_color));
        timePicker.setFloating(false);
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // With no listener, the selection is dropped and the dialog stays open.
                if (listener==null){
                    return;
                }
                String month = TimeUtils.formatDate(date, TimeUtils.monthFormat);
                if (listener!=null){
                    listener.onMonthSelected(month);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first; this dialog then handles only the cancel view.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Receives the chosen month already formatted with TimeUtils.monthFormat.
     */
    public interface OnMonthSelectListener {
        void onMonthSelected(String month);
    }
}
