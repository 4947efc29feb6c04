/*
 * Shows a dialog-style district picker. The constructor inflates a layout with confirm and cancel
 * buttons, a title and a wheel area, and creates a DistrictWheelController only when the
 * district_type attribute is 6, 7 or 8. Without that attribute, setType must be called to create
 * the controller before submit can report a choice. Pressing submit asks the controller for the
 * joined names and then the id list, and passes both to the registered OnDistrictSelectListener.
 * Either button then dismisses the view, and the remaining setters restyle the buttons and title.
 */
package com.bigkoo.pickerview.districtchoose.view;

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

import java.util.List;

public class DistrictPickerView extends BasePickerView implements
        View.OnClickListener {

    // 区域选择器类型
    private static final int DISTRICT_TYPE_ALL = 6;
    /**
     * Styleable district_type values that the constructor maps to Type: 6 is ALL, 7 is
     * PROVINCE_CITY, 8 is CITY_DISTRICT.
     */
    private static final int DISTRICT_TYPE_PROVINCE_CITY = 7;
    private static final int DISTRICT_TYPE_CITY_DISTRICT = 8;

    protected RelativeLayout confirmLayout;
    private TextView cancelButton;
    private TextView submitButton;
    private TextView titleView;
    private int district_type;
    private String title;
    private OnDistrictSelectListener listener;

    /**
     * Created in the constructor or lazily in setType, and null until one of them runs.
     * setCyclicRolling checks it for null, and onClick's call through it sits inside a try block
     * that prints any exception.
     */
    DistrictWheelController districtController;


    public void setOnDistrictSelectListener(OnDistrictSelectListener listener) {
        this.listener = listener;
    }

    public static enum Type {
        ALL, PROVINCE_CITY, CITY_DISTRICT
    }

    public DistrictPickerView(Context context) {
        this(context, null);
    }

    public DistrictPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DistrictPickerView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DistrictPickerView);
        // The default 1 matches none of the type constants, so without a district_type attribute
        // no controller is created until setType is called.
        district_type = array
                .getInt(R.styleable.DistrictPickerView_district_type,
                        1);
        title = array.getString(R.styleable.DistrictPickerView_picker_district_title);
        array.recycle();

        Type districtType = null;
        switch (district_type) {
            case DISTRICT_TYPE_ALL:
                districtType = Type.ALL;
                break;
            case DISTRICT_TYPE_PROVINCE_CITY:
                districtType = Type.PROVINCE_CITY;
                break;
            case DISTRICT_TYPE_CITY_DISTRICT:
                districtType = Type.CITY_DISTRICT;
                break;
        }
        LayoutInflater.from(context).inflate(R.layout.pickerview_districts,
                contentContainer);
        // --------确定取消按钮
        confirmLayout = (RelativeLayout) findViewById(R.id.rl_confirm);
        submitButton = (TextView) findViewById(R.id.btnSubmit);
        // These tags are what onClick compares, so changing either string means changing it there
        // too.
        submitButton.setTag("submit");
        cancelButton = (TextView) findViewById(R.id.btnCancel);
        cancelButton.setTag("cancel");
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // 标题
        titleView = (TextView) contentContainer.findViewById(R.id.tvTitle);
        // An absent or empty title attribute leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // ----区域控件
        View districtView = findViewById(R.id.district_picker);

        // For any other district_type value the wheels get no data until setType is called.
        if (districtType != null) {
            districtController = new DistrictWheelController(districtView, districtType);
            districtController.initViews();
            // setType runs after initViews because it hides wheels that initViews looks up.
            districtController.setType(districtType);
        }
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // Any view whose tag is not "cancel" is handled as submit.
        if (tag.equals("cancel")) {
            dismiss();
            return;
        } else {
            if (listener != null) {
                try {
                    // Text goes out before ids. Any exception from the listener or the controller
                    // is printed, and the view is still dismissed below.
                    listener.onDistrictSelected(districtController.getSelectedText());
                    listener.onDistrictIdsSelected(districtController.getSelectedIds());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dismiss();
            return;
        }
    }

    @Override
    public void setTopViewIsShow(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden bar takes no space.
        confirmLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setType(Type type) {
        // A later call reuses the existing controller and only forwards the type, which can hide
        // wheels but never shows one again.
        if (districtController == null) {
            districtController = new DistrictWheelController(findViewById(R.id.district_picker), type);
            districtController.initViews();
        }
        districtController.setType(type);
    }

    public void setMiddleTitle(String contentText) {
        if (!TextUtils.isEmpty(contentText)) {
            titleView.setText(contentText);
        }
    }

    /**
     * 是否循环滚动
     *
     * @param cyclic
     */
    public void setCyclicRolling(boolean cyclic) {
        // Has no effect until a controller exists, so call it after setType or after a constructor
        // given a valid district_type.
        if (districtController != null) {
            districtController.setCyclic(cyclic);
        }
    }

    /**
     * 设置取消和确定按钮的字体色
     */
    @Override
    public void setConfirmAndCancelTextColor(int colorId){
        submitButton.setTextColor(getResources().getColorStateList(colorId));
        cancelButton.setTextColor(getResources().getColorStateList(colorId));
    }
    @Override
    public void setConfirmAndCancelTextBgSelector(int colorId){
        submitButton.setTextColor(getResources().getColorStateList(colorId));
        cancelButton.setTextColor(getResources().getColorStateList(colorId));
    }
    @Override
    public void setConfirmAndCancelBgSelector(int bg_selector){
        submitButton.setBackgroundDrawable(getResources().getDrawable(bg_selector));
        cancelButton.setBackgroundDrawable(getResources().getDrawable(bg_selector));
    }
    /**
     * 设置取消和确定按钮的字
     */
    @Override
    public void setConfirmAndCancelText(String confirm,String cancel){
        if (!TextUtils.isEmpty(confirm)){
            submitButton.setText(confirm);
        }
        if (!TextUtils.isEmpty(cancel)){
            cancelButton.setText(cancel);
        }
    }
    /**
     * 设置取消和确定按钮的字体大小
     */
    @Override
    public void setConfirmAndCancelTextSize(int size){
        // The size is taken in scaled pixels.
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
    }


    public void setWheelItemSpacing(int first, int second) {
    }

    @Override
    public void setWheelViewContentTextSize(int size) {
    }

    public void setWheelViewDividerColor(int color) {
    }

    public interface OnDistrictSelectListener {
        public void onDistrictSelected(String result);
        public void onDistrictIdsSelected(List<String> ids);
    }
}
