/*
 * Collects one follow-up entry for a customer (text, contact method and an optional reminder time)
 * and posts it to the customer endpoint under the id passed by open. A radio group sets
 * communicationType and a wheel time picker fills the reminder label. The confirm button in the
 * title bar runs submitFollowUp, which validates in order and sends the request. A success
 * callback closes the screen with RESULT_OK, and both callbacks hide the progress dialog.
 */
package com.peltebex.halomerchant.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;

import java.util.Calendar;
import java.util.Date;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.KeyboardUtils;
import library.ui.util.TimeUtils;

import com.common.log.Logger;

/**
 * 添加客户/新业务跟进记录
 */
public class NewBusinessFollowUpActivity extends HaloBaseHttpAppActivity {

    /**
     * Tag for the submit request in the callbacks; FOLLOW_UP_ID_KEY is the intent extra carrying
     * the customer id.
     */
    private static final String REQUEST_KEY = "request_follow_info";
    private static final String FOLLOW_UP_ID_KEY = "request_follow_info_id";

    private TimePickerView timePicker;
    private EditText contentEdit;
    private FrameLayout titleFrame;
    private TextView remindTimeText;

    private String businessId;//新业务/客户Id
    /**
     * Stays null until a radio button is checked; submitFollowUp refuses to send without it.
     */
    private String communicationType;//沟通方式


    /**
     * Set on each picker selection, including past ones the label rejects; the request uses the
     * label text instead.
     */
    private long selectedTimeMillis;


    /**
     * Started for result so the caller's onActivityResult can reload when this screen finishes.
     */
    public static void open(Activity activity, String businessId, int requestCode) {
        Intent intent = new Intent(activity, NewBusinessFollowUpActivity.class);
        intent.putExtra(FOLLOW_UP_ID_KEY, businessId);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal_newbusiness_followup);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Passes titleFrame, which initView assigns.
        statusBarConfig.setTitleBar(this, titleFrame);
    }

    @Override
    public void initView() {
        contentEdit = (EditText) findViewById(R.id.et_communication_record);
        titleFrame = ViewUtil.findView(rootView, R.id.frameTitle);
        timePicker = ViewUtil.findView(rootView, R.id.timePickerView);

        remindTimeText = ViewUtil.findView(rootView, R.id.tv_follow_remind_time);

        // The title bar's right text acts as the submit button.
        ViewUtil.findView(rootView, R.id.topBarRightTitle).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                submitFollowUp();
            }
        });

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_communication);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio button to the type value sent to the server; an id not listed
                // leaves the previous value.
                switch (checkedId) {
                    case R.id.rb_phone:
                        communicationType = "follow-phone";
                        break;
                    case R.id.rb_message:
                        communicationType = "follow-sms";
                        break;
                    case R.id.rb_wechat:
                        communicationType = "follow-wechat";
                        break;
                    case R.id.rb_reach_store:
                        communicationType = "follow-shop";
                        break;
                }
            }
        });

        remindTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the label already holds a time, the picker is moved to it. onTimeSelect
                // writes the label with dateTimeMinuteFormat, so parsing with the same format
                // reads it back.
                if (!timePicker.isShowing()) {
                    KeyboardUtils.hideKeyboard(timePicker);
                    String remindTime = remindTimeText.getText().toString().trim();
                    if (!TextUtils.isEmpty(remindTime)) {
                        long timeMillis = TimeUtils.parseTime(remindTime, TimeUtils
                                .dateTimeMinuteFormat);
                        timePicker.setTime(TimeUtils.toDate(timeMillis));
                    }
                    timePicker.show();
                }

            }
        });

        initTimePicker();
    }

    @Override
    public void initData() {
        super.initData();
        centerTitleView.setText(getString(R.string.follow_up));
        rightTitleView.setText(getResources().getString(R.string.confirm));
        // 获取客户或新业务的Id
        businessId = getIntent().getStringExtra(FOLLOW_UP_ID_KEY);
    }

    private void initTimePicker() {
        Calendar calendar = Calendar.getInstance();
        // The current year bounds the picker: it and the four years after it can be chosen.
        int year = calendar.get(Calendar.YEAR);

        //年月可选范围
        timePicker.setYearRange(year, year + 4);
        //默认当前时间
        timePicker.setTime(new Date());
        //能否循环显示
        timePicker.setCyclicRolling(true);
        timePicker.setConfirmAndCancelText("确认", "取消");
        //顶部确定／取消按键文字的大小
        timePicker.setConfirmAndCancelTextSize(14);
        //滚轮文字大小
        timePicker.setWheelViewContentTextSize(18);
        //时间选择类型
        timePicker.setType(TimePickerView.Type.ALL);
        timePicker.setConfirmAndCancelTextBgSelector(R.color.color_selector_btn);
        timePicker.setBackGroundColor(getResources().getColor(R.color.my_transparent_color));

        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Formatted with the same pattern the label's click handler parses.
                String sdt = TimeUtils.formatDate(date, TimeUtils.dateTimeMinuteFormat);
                long currentTime = System.currentTimeMillis();
                long selectedTime = date.getTime();
                Logger.e("dateTime", "\ncurrentTime:" + currentTime + "\nselectedTime：" + selectedTime);
                selectedTimeMillis = selectedTime;
                // A selection is accepted only if it is later than now. An earlier or equal one
                // shows a toast and leaves the label unchanged, though selectedTimeMillis is still
                // updated.
                if (selectedTimeMillis > currentTime) {
                    if (!TextUtils.isEmpty(sdt)) {
                        remindTimeText.setText(sdt);
                    }
                } else {
                    ToastUtil.show(NewBusinessFollowUpActivity.this, "选择时间不能早于当前时间");
                }
            }
        });
    }

    /**
     * 提交跟进记录
     */
    private void submitFollowUp() {
        HLRequestParamsEntity paramsEntity = new HLRequestParamsEntity();

        // Checks run in order and stop at the first failure: content first, then communication
        // type; the reminder is optional.
        String contentText = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(contentText)) {
            ToastUtil.show(this, "请填写跟进记录");
            return;
        } else {
            paramsEntity.add("content", contentText);
        }
        if (TextUtils.isEmpty(communicationType)) {
            ToastUtil.show(this, "请沟通方式");
            return;
        } else {
            paramsEntity.add("type", communicationType);
        }
        String remindTimeString = remindTimeText.getText().toString().trim();
        // An empty label sends is_remind "0" and no time; otherwise "1" with the label text as
        // remind_time.
        if (TextUtils.isEmpty(remindTimeString)) {
            paramsEntity.add("is_remind", "0");
        } else {
            paramsEntity.add("is_remind", "1");
            paramsEntity.add("remind_time", remindTimeString);
        }

        // The id and the literal "follow" are added to the path of the customer endpoint.
        paramsEntity.addUrlPart("id", businessId).addUrlPart("follow");

        // The dialog is hidden again in onSuccess2 and onComplete2 for this tag.
        showLoadingDialog("正在提交，请稍等");
        HaloHttpClient.getInstance(this).sendRequest(2002, 4002
                , REQUEST_KEY, paramsEntity, ApiConfig.CUSTOMER_URL, BaseHaloBean.class, this);
    }

    @Override
    public void onSuccess2(final String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onSuccess2(tag, code, msg, baseHaloBean);
        // iRet is not read here, so every success callback for the submit finishes the screen with
        // RESULT_OK.
        if (tag.equals(REQUEST_KEY)) {
            hideDialog();
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    public void onComplete2(final String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onComplete2(tag, code, msg, baseHaloBean);
        if (tag.equals(REQUEST_KEY)) {
            // onComplete2 also hides the progress dialog, so both callbacks for this tag close it.
            hideDialog();
        }
    }

    @Override
    protected boolean isStatusBarViewEnabled() {
        return false;
    }

}
