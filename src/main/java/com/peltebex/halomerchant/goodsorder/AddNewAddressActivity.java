/*
 * Shows a receiver-address form that either creates an address or edits the one passed in the
 * intent. setupContent reads the optional OrderAddressBean and fills the form, and the district
 * picker stores the chosen province, city and district ids. The save button runs submitAddress,
 * which validates the fields and sends an add or an edit request. onSuccess2 handles the reply: it
 * stores a newly added default address in OrderAddressStore, broadcasts refresh actions for the
 * address list and the order page, and closes the page.
 */
package com.peltebex.halomerchant.goodsorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.districtchoose.view.DistrictPickerView;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.common.OrderAddressStore;
import com.peltebex.halomerchant.goodsorder.bean.EditAddressBean;
import com.peltebex.halomerchant.goodsorder.bean.OrderAddressBean;

import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClientV2;
import library.ui.net.NetworkUtil;
import library.ui.util.KeyboardUtils;
import library.ui.util.PhoneFormatUtils;
import library.ui.util.TextViewHelper;

/**
 * 新增、编辑收货地址页面
 */
public class AddNewAddressActivity extends HaloBaseHttpAppActivity {

    /**
     * Request tags; onSuccess2 switches on these values to tell the add reply from the edit reply.
     */
    public static final String ADD_ADDRESS_REQUEST = "request_add_order_address";  //添加收货地址
    public static final String EDIT_ADDRESS_REQUEST = "request_edit_order_address";  //修改收货地址

    private EditText nameEditText;              // 收货人姓名
    private EditText phoneEditText;             // 收货人联系电话
    private EditText addressEditText;           // 详细地址
    private LinearLayout chooseAddressLayout;   // 点击选择地址栏
    private TextView regionText;                // 地区选择控件
    private TextView defaultCheckView;          //设置默认地址的控件
    private TextView saveButton;
    private DistrictPickerView districtPicker;  // 地址选择控件
    private OrderAddressBean pendingAddress;    //暂时用的地址

    private String receiverName;        //收货人
    private String receiverPhone;        //收货人电话
    /**
     * Region ids, not names, are held here; they are set by the picker or by fillForm and checked
     * by submitAddress.
     */
    private String province;             //省
    private String city;             //市
    private String district;             //地区
    private String detailAddress;          //详细地址
    /**
     * Holds "1" when the default checkbox is selected and "0" otherwise; it is sent as is_default.
     */
    private String isDefaultFlag;
    private String orderAddressId;

    private boolean isDefaultChanged = false;

    private static final String EXTRA_ADDRESS_BEAN = "order_address_bean";   //OrderAddressBean所需的code
    private OrderAddressBean editingAddress;                 //OrderAddressBean实体类
    /**
     * Stays "0" for a new address; fillForm overwrites it with the edited address's flag, and
     * submitAddress compares the checkbox against it.
     */
    private String originalIsDefault = "0";


    /**
     * setupContent switches on whether this bean is present, so a null bean opens the form in add
     * mode. Request code 9 is the same one ChooseOderAddressActivity uses.
     */
    public static void launch(Activity activity, OrderAddressBean addressBean) {
        Intent intent = new Intent(activity, AddNewAddressActivity.class);
        intent.putExtra(EXTRA_ADDRESS_BEAN, addressBean);  //所需要的code值
        activity.startActivityForResult(intent, 9);   //返回到展示页面，更新列表显示
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);  //跳转动画（右进左出）
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_new_address);
    }

    @Override
    public void initView() {

        nameEditText = ViewUtil.findView(rootView, R.id.etName);  //获取收货人
        phoneEditText = ViewUtil.findView(rootView, R.id.etPhone);  //获取收货人电话
        addressEditText = ViewUtil.findView(rootView, R.id.etAddress);  //获取所选详细地址
        chooseAddressLayout = ViewUtil.findView(rootView, R.id.llChooseAddress);   //获取地理位置选择布局控件
        regionText = ViewUtil.findView(rootView, R.id.tvAddress);            //获取地理位置显示用控件
        defaultCheckView = ViewUtil.findView(rootView, R.id.tvSetDefault);          //获取是否设为默认地址控件
        saveButton = ViewUtil.findView(rootView, R.id.tvSave);                //获取保存按钮控件
        districtPicker = ViewUtil.findView(rootView, R.id.districtPickerView); //地址选择器

        ViewUtil.findView(rootView, R.id.tvSave).setOnClickListener(this);  //点击保存按钮

        //点击地区后显示地址选择器
        chooseAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before showing the picker, and skips show while the
                // picker is already open.
                KeyboardUtils.hideKeyboard(chooseAddressLayout);
                if (!districtPicker.isShowing()) {
                    districtPicker.show();
                }
            }
        });

        // "是否设为默认"开关
        ViewUtil.findView(rootView, R.id.llSet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(chooseAddressLayout);
                // The selected state of this view is the only record of the default choice;
                // submitAddress reads it back as "1" or "0".
                defaultCheckView.setSelected(!defaultCheckView.isSelected());
            }
        });

        initDistrictPicker();

    }

    /**
     * 配置好地址选择器布局的样式
     */
    private void initDistrictPicker() {
        districtPicker.setCancelable(false);
        districtPicker.setConfirmAndCancelText("完成", "取消");                           // 确认按钮以及取消按钮的文字
        districtPicker.setConfirmAndCancelTextSize(14);                       // 确认按钮以及取消按钮的字体的大小
        districtPicker.setConfirmAndCancelTextBgSelector(R.color.color_selector_btn);   // 确认按钮以及取消按钮的背景
        districtPicker.setBackGroundColor(getResources().getColor(R.color.my_transparent_color)); // 选择器布局的背景
        // 地址确定时的回调
        districtPicker.setOnDistrictSelectListener(new DistrictPickerView.OnDistrictSelectListener() {
            @Override
            public void onDistrictSelected(String districts) {
                // Only the display text changes here; the ids sent to the server come from
                // onDistrictIdsSelected.
                regionText.setText(districts);
            }

            @Override
            public void onDistrictIdsSelected(List<String> districtIds) {
                // Expects at least three ids, ordered province, city, district; a shorter list
                // throws IndexOutOfBoundsException.
                province = districtIds.get(0);
                city = districtIds.get(1);
                district = districtIds.get(2);
            }
        });
    }

    /**
     * 处理网络请求，先将提交的数据处理，然后返送给后台
     *
     * @param name          收货人
     * @param mobile        收货人电话
     * @param provinceId    省id
     * @param cityId        市id
     * @param districtId    区id
     * @param address       详细地址
     * @param isDefaultFlag 是否设置默认地址
     */
    private void requestAddAddress(String name, String mobile, String provinceId, String cityId, String districtId, String address, String isDefaultFlag) {
        HLRequestParamsEntity addAddressParams = new HLRequestParamsEntity()
                .add("name", name)
                .add("phone", mobile)
                .add("province", provinceId)
                .add("city", cityId)
                .add("district", districtId)
                .add("address", address)
                .add("is_default", isDefaultFlag)
                .build();

        HaloHttpClientV2 addressRequest = HaloHttpClientV2.getInstance(this);
        // The reply is handled in onSuccess2 under ADD_ADDRESS_REQUEST, with EditAddressBean as
        // the response class.
        addressRequest.sendRequest(2002, 4001,
                AddNewAddressActivity.ADD_ADDRESS_REQUEST,
                addAddressParams, ApiConfig.CANG_ADDRESS_LIST_URL, EditAddressBean.class, this
        );
    }

    /**
     * 处理网络请求，先将修改的数据处理，然后返送给后台
     *
     * @param id            此地址id
     * @param name          收货人
     * @param mobile        收货人电话
     * @param provinceId    省id
     * @param cityId        地级市id
     * @param districtId    区县id
     * @param address       详细地址
     * @param isDefaultFlag 是否设置默认地址
     */
    private void requestEditAddress(String id, String name, String mobile, String provinceId, String cityId, String districtId, String address, String isDefaultFlag) {

        // The address id goes in through addUrlPart, while the other fields use add with the same
        // keys as the add request.
        HLRequestParamsEntity editAddressParams = new HLRequestParamsEntity()
                .addUrlPart("id", id)   //原地址ID
                .add("name", name)  //收货人
                .add("phone", mobile)   //收货人电话
                .add("province", provinceId)   //省ID
                .add("city", cityId)   //地级市ID
                .add("district", districtId)   //区县ID
                .add("address", address)   //详细地址
                .add("is_default", isDefaultFlag)   //是否设置默认地址
                .build();

        HaloHttpClientV2 addressRequest = HaloHttpClientV2.getInstance(this);
        // Uses the same response class as the add request but the EDIT_ADDRESS_REQUEST tag, so
        // onSuccess2 can tell the two replies apart.
        addressRequest.sendRequest(2004, 4001, AddNewAddressActivity.EDIT_ADDRESS_REQUEST,
                editAddressParams, ApiConfig.CANG_ADDRESS_DELETE_URL, EditAddressBean.class, this);
    }

    @Override
    public void setupContent() {
        super.setupContent();
        // A non-null bean switches the title and form to edit mode and later makes submitAddress
        // send an edit instead of an add.
        editingAddress = (OrderAddressBean) this.getIntent().getSerializableExtra(EXTRA_ADDRESS_BEAN);
        if (editingAddress != null) {
            centerTitleView.setText("编辑地址");
            fillForm(editingAddress);
        } else {
            centerTitleView.setText("新增地址");
        }
    }

    private void fillForm(OrderAddressBean addressBean) {
        String name = addressBean.name;
        String mobile = addressBean.phone;
        String regionName = addressBean.region_name;
        String address = addressBean.address;
        // Copies the bean's region ids straight into the fields that submitAddress checks, so an
        // edit can be saved without reopening the picker; only regionName is shown on screen.
        province = addressBean.province;
        city = addressBean.city;
        district = addressBean.district;
        originalIsDefault = addressBean.is_default;

        // Any flag other than "1", including null, leaves the checkbox cleared.
        defaultCheckView.setSelected("1".equals(originalIsDefault));

        // Empty values leave the field as laid out; non-empty ones are filled and the cursor is
        // moved to the end of the text.
        if (!TextUtils.isEmpty(name)) {
            nameEditText.setText(name);
            nameEditText.setSelection(name.length());
        }

        if (!TextUtils.isEmpty(mobile)) {
            phoneEditText.setText(mobile);
            phoneEditText.setSelection(mobile.length());
        }

        TextViewHelper.setTextWithFallbackVisibility(regionText, regionName, false);

        if (!TextUtils.isEmpty(address)) {
            addressEditText.setText(address);
            addressEditText.setSelection(address.length());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tvSave) {
            // Without a network, the form is kept as it is and only a toast is shown.
            if (NetworkUtil.isNetworkAvailable(this)) {
                submitAddress();
            } else {
                ToastUtil.show(this, getString(R.string.no_network_please_check));
            }
        }
    }

    private void submitAddress() {
        // Input is trimmed, so text made only of spaces counts as empty in the checks below.
        receiverName = nameEditText.getText().toString().trim();
        receiverPhone = phoneEditText.getText().toString().trim();
        detailAddress = addressEditText.getText().toString().trim();
        isDefaultFlag = defaultCheckView.isSelected() ? "1" : "0";
        // isDefaultChanged is true when the checkbox differs from originalIsDefault. For example,
        // an address stored with "0" and then ticked gives "1" and true.
        if (originalIsDefault.equals(isDefaultFlag)) {
            isDefaultChanged = false;
        } else {
            isDefaultChanged = true;
        }
        // Checks run in this order and stop at the first failure with a toast, so no loading
        // dialog or request happens until every field passes.
        if (TextUtils.isEmpty(receiverName)) {  //判断收件人姓名是否为空并且返回提示信息
            ToastUtil.show(this, "收件人姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(receiverPhone)) {  //判断收件人电话是否为空并且返回提示信息
            ToastUtil.show(this, "收件人手机号不能为空");
            return;
        }
        if (!PhoneFormatUtils.isMobile(receiverPhone)) {   //判断收件人电话是否合法
            ToastUtil.show(this, "请输入正确的手机号");
            return;
        }
        // For a new address the ids stay null until the picker reports a selection, so saving
        // before choosing a region stops here.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) { //判断地区信息是否为空并给出提示
            ToastUtil.show(this, "所在地区不能为空");
            return;
        }
        if (TextUtils.isEmpty(detailAddress)) {    //判断详细地址是否为空
            ToastUtil.show(this, "收件人详细地址不能为空");
            return;
        }

        //编辑已有地址时进行修改，否则新增收货地址
        if (editingAddress != null) {
            orderAddressId = editingAddress.id;

            showLoadingDialog("正在修改,请稍等...");
            requestEditAddress(orderAddressId, receiverName, receiverPhone, province, city, district, detailAddress, isDefaultFlag);
        } else {
            showLoadingDialog("正在新增,请稍等...");
            requestAddAddress(receiverName, receiverPhone, province, city, district, detailAddress, isDefaultFlag);
        }

    }

    @Override
    public void onSuccess2(String url, int statusCode, String tag, BaseHaloBean result) {
        super.onSuccess2(url, statusCode, tag, result);
        switch (url) {
            case ADD_ADDRESS_REQUEST:
                // The dialog is hidden before iRet is checked, so it closes both on success and on
                // a server-reported failure.
                hideDialog();
                if ("1".equals(result.iRet)) {
                    EditAddressBean editAddressBean = (EditAddressBean) result;
                    // If a success reply carries no address, the page stays open and shows
                    // nothing.
                    if (editAddressBean != null && editAddressBean.data != null && editAddressBean.data.address != null) {

                        // Only a new address marked as default replaces the one held by
                        // OrderAddressStore; the edit branch below does not touch the store.
                        if ("1".equals(editAddressBean.data.address.is_default)) {
                            OrderAddressStore.getInstance();
                            OrderAddressStore.saveAddress(editAddressBean.data.address);
                        }

                        BroadcastManager.getInstance().sendBroadcast(this, "halo_houserefresh_write_order_head_title");  //收货地址有修改，要刷新填写订单页的地址
                        // This action reaches ChooseOderAddressActivity's receiver, which reloads
                        // its list; both broadcasts go out before finish.
                        BroadcastManager.getInstance().sendBroadcast(this, "halo_houserefresh_choose_address_list");  //收货地址有修改，要刷新ChooseOderAddressActivity
                        finish();  //添加成功后关闭当前页面，返回到展示页面
                    }
                } else {
                    ToastUtil.show(this, result.info);
                }
                break;
            case EDIT_ADDRESS_REQUEST:
                hideDialog();
                if ("1".equals(result.iRet)) {
                    // Unlike the add branch, a successful edit shows the server's info text before
                    // the page closes.
                    ToastUtil.show(this, result.info);
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_houserefresh_choose_address_list");  //收货地址有修改，要刷新ChooseOderAddressActivity
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_houserefresh_write_order_head_title");  //收货地址有修改，要刷新填写订单页的地址
                    finish();      //修改成功后关闭当前页面，返回到展示页面
                } else {
                    ToastUtil.show(this, result.info);
                }
                break;
        }
    }
}
