/*
 * Edits one client record passed in through start. The screen is opened with
 * startActivityForResult and returns RESULT_OK after a successful save. setupContent reads the
 * record, fills the fields and wires the title's right button to submitClientInfo. The region and
 * wedding-date fields open a district picker and a date picker; their callbacks write back into
 * the views, and the district picker also sets the province, city and district fields.
 * submitClientInfo checks the required fields in a fixed order, stops at the first empty one with
 * a toast, then sends the values with the record id as a URL part.
 */
package com.peltebex.halomerchant.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.districtchoose.view.DistrictPickerView;
import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import com.common.log.Logger;
import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.personal.bean.NewBusinessRecordInfoData;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.KeyboardUtils;
import library.ui.util.TextViewHelper;
import library.ui.util.TimeUtils;

/**
 * 新商机--客户信息编辑页
 */
public class NewBusinessClientInfoEditActivity extends HaloBaseHttpAppActivity {

    private TextView regionView;
    private TextView weddingDayView;
    private DistrictPickerView districtPicker;
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView fromView;
    private EditText wechatEdit;
    private EditText addressEdit;
    private EditText remarkEdit;
    private FrameLayout titleFrame;
    private TimePickerView timePicker;
    /**
     * Time of the last date picked, in milliseconds. It is stored even when the pick is rejected.
     */
    private long selectedTime;
    /**
     * Record being edited, taken from the intent. When it is null the form stays empty and
     * submitting only shows a toast.
     */
    private NewBusinessRecordInfoData recordData = null;
    /**
     * Province, city and district ids sent on submit. They come from the record when it has a
     * region name, and are replaced on each district pick.
     */
    private String province;
    private String city;
    private String district;
    /**
     * Tag routing this screen's save request through onSuccess2 and onComplete2.
     */
    private static final String REQUEST_CLIENT_INFO_EDIT = "request_client_info_edit";
    private static final String KEY_NEW_BUSINESS_DATA = "newbusiness_data";

    /**
     * The caller's requestCode is returned with RESULT_OK once the save succeeds.
     */
    public static void start(Activity context, NewBusinessRecordInfoData newBusinessData, int requestCode) {
        Intent intent = new Intent(context, NewBusinessClientInfoEditActivity.class);
        intent.putExtra(KEY_NEW_BUSINESS_DATA, newBusinessData);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Lets ImmersionBar place titleFrame for the status bar, since isStatusBarViewEnabled
        // returns false for this screen.
        ImmersionBar.setTitleBar(this, titleFrame);
    }

    @Override
    public void initParams(Bundle bundle) {
        setContentView(R.layout.activity_personal_newbusiness_clientinfo_edit);
    }

    @Override
    public void initView() {
        timePicker = ViewUtil.findView(rootView, R.id.timePicker);
        districtPicker = ViewUtil.findView(rootView, R.id.district_picker);
        nameEdit = ViewUtil.findView(rootView, R.id.et_client_name);
        phoneEdit = ViewUtil.findView(rootView, R.id.et_client_phone);
        fromView = ViewUtil.findView(rootView, R.id.tv_client_from);
        titleFrame = ViewUtil.findView(rootView, R.id.frameTitle);
        wechatEdit = ViewUtil.findView(rootView, R.id.et_client_wechat);
        regionView = ViewUtil.findView(rootView, R.id.tv_client_region);
        regionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden first and the picker is shown 400 ms later, giving the
                // keyboard time to close before the picker appears.
                KeyboardUtils.hideKeyboard((View) regionView);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        districtPicker.show();
                    }
                }, 400);
            }
        });
        addressEdit = ViewUtil.findView(rootView, R.id.et_client_address);
        weddingDayView = ViewUtil.findView(rootView, R.id.et_client_wedding_day);
        weddingDayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the picker is already open.
                if (timePicker.isShowing()) {
                    return;
                } else {
                    KeyboardUtils.hideKeyboard(timePicker);
                    String string = weddingDayView.getText().toString().trim();
                    // A real date in the field is parsed with TimeUtils.dateFormat so the picker
                    // opens on it. An empty field or "0000-00-00" leaves the picker on its last
                    // time, which starts as today.
                    if (!TextUtils.isEmpty(string) && !"0000-00-00".equals(string)) {
                        timePicker.setTime(TimeUtils.toDate(TimeUtils.parseTime(string, TimeUtils.dateFormat)));
                    }

                    timePicker.show();
                }
            }
        });
        remarkEdit = ViewUtil.findView(rootView, R.id.et_client_remark);
        initTimePicker();
        initDistrictPicker();
    }

    /**
     * 选择省市区
     */
    private void initDistrictPicker() {
        districtPicker.setCancelable(true);
        districtPicker.setConfirmAndCancelText("完成", "取消");
        districtPicker.setConfirmAndCancelTextSize(14);
        districtPicker.setConfirmAndCancelTextBgSelector(R.color.color_selector_btn);
        districtPicker.setBackGroundColor(getResources().getColor(R.color.my_transparent_color));
        districtPicker.setOnDistrictSelectListener(new DistrictPickerView.OnDistrictSelectListener() {
            @Override
            public void onDistrictSelected(String district) {
                // Only the readable name goes into the view. The ids arrive separately through
                // onDistrictIdsSelected.
                regionView.setText(district);
            }

            @Override
            public void onDistrictIdsSelected(List<String> districtIds) {
                // The list is expected to hold at least three ids, in province, city, district
                // order.
                String s = districtIds.get(0);
                String t = districtIds.get(1);
                String k = districtIds.get(2);
                province = s;
                city = t;
                district = k;
            }
        });

    }

    /**
     * 选择婚期
     */
    private void initTimePicker() {
        Calendar calendar = Calendar.getInstance();
        // Only five years can be chosen, starting with the current one.
        timePicker.setYearRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 4);
        timePicker.setTime(new Date());
        timePicker.setCyclicRolling(true);
        timePicker.setCancelable(true);
        timePicker.setConfirmAndCancelText("确认", "取消");
        timePicker.setConfirmAndCancelTextSize(14);
        timePicker.setWheelViewContentTextSize(18);
        timePicker.setType(TimePickerView.Type.YEAR_MONTH_DAY);
        timePicker.setConfirmAndCancelTextBgSelector(R.color.color_selector_btn);
        timePicker.setBackGroundColor(getResources().getColor(R.color.my_transparent_color));

        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The date is formatted in the same dateFormat that the wedding-day click handler
                // parses, so a chosen value can be reopened in the picker.
                String s = TimeUtils.formatDate(date, TimeUtils.dateFormat);
                long currentTime = System.currentTimeMillis();
                Logger.e("dateTime", "\ncurrentTime:" + currentTime + "\nselectedTime：" + date.getTime());
                selectedTime = date.getTime();
                // The pick must be strictly later than the current time in milliseconds. Otherwise
                // a toast is shown and the field keeps its old text.
                if (selectedTime > currentTime) {
                    if (!TextUtils.isEmpty(s)) {
                        weddingDayView.setText(s);
                    }
                } else {
                    ToastUtil.show(NewBusinessClientInfoEditActivity.this, "选择时间不能早于当前时间");
                }

            }
        });

    }


    @Override
    public void setupContent() {
        super.setupContent();
        // The record is read before fillData and before any submit, so both see the same object.
        recordData = (NewBusinessRecordInfoData) getIntent().getSerializableExtra(KEY_NEW_BUSINESS_DATA);
        centerTitleView.setText(getString(R.string.revise_client_info));
        rightTitleView.setText("确定");
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitClientInfo();
            }
        });
        fillData(recordData);
    }

    /**
     * 向界面填充数据
     */
    private void fillData(NewBusinessRecordInfoData recordInfoData) {
        if (recordInfoData != null) {
            if (!TextUtils.isEmpty(recordInfoData.name)) {
                nameEdit.setText(recordInfoData.name);
                nameEdit.setSelection(recordInfoData.name.length());
            }

            // A phone number containing "*" is shown but made read-only, so the field cannot be
            // edited.
            if (recordInfoData.phone != null && recordInfoData.phone.contains("*")) {
                phoneEdit.setEnabled(false);
            }
            phoneEdit.setText(recordInfoData.phone);
            fromView.setText(recordInfoData.from);

            if (!TextUtils.isEmpty(recordInfoData.wechat)) {
                wechatEdit.setText(recordInfoData.wechat);
            }

            // The ids are copied only together with a non-empty region name, so submit sends ids
            // that match the shown region.
            if (!TextUtils.isEmpty(recordInfoData.region_name)) {
                regionView.setText(recordInfoData.region_name);
                province = recordInfoData.province;
                city = recordInfoData.city;
                district = recordInfoData.district;
            }

            if (!TextUtils.isEmpty(recordInfoData.address)) {
                addressEdit.setText(recordInfoData.address);
            }

            // "0000-00-00" is treated as no date. The field stays empty, and submit then requires
            // a date to be picked.
            if (!TextUtils.isEmpty(recordInfoData.marry_date) && !recordInfoData.marry_date.equals("0000-00-00")) {
                weddingDayView.setText(recordInfoData.marry_date);
            }

            TextViewHelper.setTextWithFallbackVisibility(remarkEdit, recordInfoData.remark, false);

        }
    }

    @Override
    protected boolean isStatusBarViewEnabled() {
        return false;
    }

    /**
     * 校验输入并提交修改后的客户资料
     */
    private void submitClientInfo() {

        HLRequestParamsEntity rpe = new HLRequestParamsEntity();
        // Without a record id nothing is validated or sent. Only a toast is shown.
        if (recordData != null && !TextUtils.isEmpty(recordData.id)) {
            rpe.addUrlPart("id", recordData.id);

            // The record's phone is added first, and the phone field's value is added again
            // further down.
            rpe.add("phone", recordData.phone);

            String name = nameEdit.getText().toString().trim();

            // Checks run in this order: name, phone, wechat, region, address, wedding date. Each
            // empty value stops the submit with its own toast. The remark is optional.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show(this, "请输入姓名");
                return;
            } else {
                rpe.add("name", name);
            }

            String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(this, "请输入手机号");
                return;
            } else {
                rpe.add("phone", phone);
            }

            String wechat = wechatEdit.getText().toString().trim();
            if (TextUtils.isEmpty(wechat)) {
                ToastUtil.show(this, "请输入微信号");
                return;
            } else {
                rpe.add("wechat", wechat);
            }

            String region_name = regionView.getText().toString().trim();
            if (TextUtils.isEmpty(region_name)) {
                ToastUtil.show(this, "请选择省市区");
                return;
            } else {
                // The stored ids are sent, not the region text shown in the view.
                rpe.add("province", province);
                rpe.add("city", city);
                rpe.add("district", district);
            }

            String address = addressEdit.getText().toString().trim();
            if (TextUtils.isEmpty(address)) {
                ToastUtil.show(this, "请输入地址");
                return;
            } else {
                rpe.add("address", address);
            }

            String marry_date = weddingDayView.getText().toString().trim();
            if (TextUtils.isEmpty(marry_date)) {
                ToastUtil.show(this, "请选择婚期");
                return;
            } else {
                // The wedding date is sent as the text shown in the view, in TimeUtils.dateFormat.
                rpe.add("marry_date", marry_date);
            }

            String remark = remarkEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(remark)) {
                rpe.add("remark", remark).build();
            }
            // The dialog opened here is closed in onSuccess2 or onComplete2.
            showLoadingDialog("正在修改客户资料，请稍等");
            HaloHttpClient.getInstance(this).sendRequest(2004,
                    4001,
                    REQUEST_CLIENT_INFO_EDIT, rpe,
                    ApiConfig.CUSTOMER_URL,
                    BaseHaloBean.class, this);
        } else {
            ToastUtil.show(this, "无id");
        }

    }

    @Override
    public void onSuccess2(String tag, int code, String msg, BaseHaloBean bean) {
        super.onSuccess2(tag, code, msg, bean);
        // On success the screen shows a toast, closes the dialog, returns RESULT_OK to the caller
        // and finishes.
        if (tag.equals(REQUEST_CLIENT_INFO_EDIT)) {
            //执行成功的回调
            ToastUtil.show(this, "修改成功");
            hideDialog();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 请求结束时关闭加载框
     */
    @Override
    public void onComplete2(final String s, int i, final String s1, BaseHaloBean baseHaloBean) {
        super.onComplete2(s, i, s1, baseHaloBean);
        // Closing the dialog here also covers requests that end without onSuccess2 handling them.
        if (s.equals(REQUEST_CLIENT_INFO_EDIT)) {
            hideDialog();
        }
    }
}
