/*
 * Lets the user confirm a lease order and place it. The flow is a chain of requests: loadData
 * fetches the address list, which stores or clears the default address and sets hasAddress. That
 * response then requests the order data, which bindOrderDetail renders together with the stored
 * address, and the same step installs the pay click handler. Paying needs a non-empty addressId
 * and sends the create-order request. On success it broadcasts a change, opens either the order
 * list or the pay center, and finishes. A broadcast receiver, registered in initParams and
 * unregistered in onDestroy, rebinds a newly chosen address or restarts the chain. A separate time
 * picker accepts only times later than the current time.
 */
package com.peltebex.halomerchant.entirerent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.common.OrderAddressStore;
import com.peltebex.halomerchant.entirerent.adapter.ExtraAdapter;
import com.peltebex.halomerchant.entirerent.bean.EntireExtraBean;
import com.peltebex.halomerchant.entirerent.bean.EntireListItem;
import com.peltebex.halomerchant.entirerent.bean.EntireOrderDetailBean;
import com.peltebex.halomerchant.goodsorder.AddNewAddressActivity;
import com.peltebex.halomerchant.goodsorder.ChooseOderAddressActivity;
import com.peltebex.halomerchant.goodsorder.MyOrderActivity;
import com.peltebex.halomerchant.goodsorder.PayCenterActivity;
import com.peltebex.halomerchant.goodsorder.bean.AddressBean;
import com.peltebex.halomerchant.goodsorder.bean.CreateOrderBean;
import com.peltebex.halomerchant.goodsorder.bean.OrderAddressBean;
import com.peltebex.halomerchant.view.LoadingImageView;
import com.common.log.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClientV2;
import library.ui.JsonUtils;
import library.util.convert.ConvertUtil;
import library.ui.util.ClickUtils;
import library.ui.util.KeyboardUtils;
import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;
import library.ui.util.TimeUtils;
import library.view.scrollview.NestListView;

/**
 * 成品租赁填写订单信息界面
 */
public class WriteEntireOrderInfoActivity extends HaloBaseHttpAppActivity {

    /**
     * These request tags route responses. onSuccess2 and onComplete2 both switch on them.
     */
    public static final String REQUEST_ADDRESS_LIST = "request_order_address_list";
    public static final String REQUEST_ORDER_DATA = "request_order_data";
    public static final String REQUEST_CREATE_ORDER = "request_create_order";
    /**
     * These intent extra keys are written by start and read back in setupContent.
     */
    private static final String LIST_ID_KEY = "list_id";
    private static final String GOOD_ID_KEY = "good_id";
    private String goodId;
    /**
     * Set only by bindAddress: bean.id when an address is bound, and null otherwise. The pay click
     * sends the create-order request only when this value is non-empty.
     */
    private String addressId;
    private String listId;
    /**
     * Comes from the size of the address list. When no address is bound, it decides whether the
     * empty address panel offers "选取地址" or "添加新地址".
     */
    private boolean hasAddress = false;
    private TextView goodsNameView;
    private TextView goodsContentView;
    private TextView dateView;
    private TextView totalView;
    // 地址视图
    private TextView addAddressView;
    private TextView addressView;
    private TextView recipientView;
    private LinearLayout addressLayout;
    private LinearLayout chooseAddressLayout;
    // 去支付的按钮
    private TextView payButton;
    // 套餐数据
    private TextView priceView;
    private LoadingImageView loadingImage;
    // 日期选择器
    private TimePickerView timePicker;
    private String pendingDate;
    private String pendingTime;
    private String pendingNote;
    private String pendingRemark;
    /**
     * Holds the milliseconds of the most recent picker selection, whether that selection was
     * accepted or rejected.
     */
    private long selectedTime;
    /**
     * True only when the most recent picker selection was later than the current time.
     */
    private boolean timeValid = false;
    // 附加项
    private LinearLayout extraContainer;
    private NestListView extraListView;
    /**
     * bindOrderDetail refills this same instance in place and then notifies extraAdapter, which
     * was built with it.
     */
    public List<EntireExtraBean> extraItems = new ArrayList<>();
    private ExtraAdapter extraAdapter;

    /**
     * 调整到该页面
     *
     * @param activity
     */
    public static void start(Activity activity, String goodId, String listId) {
        // The goods id and list id travel as extras, and after the address list loads they become
        // the goods_id and extra parameters of the order-data request.
        Intent intent = new Intent(activity, WriteEntireOrderInfoActivity.class);
        intent.putExtra(GOOD_ID_KEY, goodId);
        intent.putExtra(LIST_ID_KEY, listId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        // The layout is set here, before initView looks up views in rootView.
        setContentView(R.layout.activity_write_entire_order);
        // Registers the receiver for the address and title broadcasts. onDestroy unregisters it
        // through unregisterAddressReceiver.
        registerAddressReceiver();
    }

    @Override
    public void initView() {
        addressLayout = ViewUtil.findView(rootView, R.id.llOrderAddress);
        chooseAddressLayout = ViewUtil.findView(rootView, R.id.llAddAddress);
        recipientView = ViewUtil.findView(rootView, R.id.tvRecipients);
        addressView = ViewUtil.findView(rootView, R.id.tvReceiveAddress);
        goodsNameView = ViewUtil.findView(rootView, R.id.tvGoodsName);
        goodsContentView = ViewUtil.findView(rootView, R.id.tvContent);
        priceView = ViewUtil.findView(rootView, R.id.tvPrice);
        loadingImage = ViewUtil.findView(rootView, R.id.iv);
        dateView = ViewUtil.findView(rootView, R.id.tvTime);
        timePicker = ViewUtil.findView(rootView, R.id.timePickerView);
        totalView = ViewUtil.findView(rootView, R.id.tvDeposit);
        addAddressView = ViewUtil.findView(rootView, R.id.tvAddAddress);
        payButton = ViewUtil.findView(rootView, R.id.tvGoToPay);
        // 附加项
        extraContainer = ViewUtil.findView(rootView, R.id.llExtra);
        extraListView = ViewUtil.findView(rootView, R.id.listView);
        // The adapter starts out over the empty extraItems list. The rows appear once order data
        // arrives.
        extraAdapter = new ExtraAdapter(this, extraItems);
        extraListView.setAdapter(extraAdapter);
        // Only the time row is routed to this activity's onClick. The address panels and the pay
        // button get their own listeners later, when data is bound.
        ViewUtil.findView(rootView, R.id.llChooseTime).setOnClickListener(this);
        initTimePicker();
    }

    // 初始化 时间选择对话框
    private void initTimePicker() {
        // 初始化
        Calendar calendar = Calendar.getInstance();
        // The years run from the current year through four years after it. For example, if the
        // current year is Y, the picker offers Y to Y+4.
        timePicker.setYearRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 4);
        timePicker.setTime(new Date());
        timePicker.setCyclicRolling(true);
        timePicker.setCancelable(false);
        timePicker.setConfirmAndCancelText("确认", "取消");
        timePicker.setConfirmAndCancelTextSize(14);
        timePicker.setWheelViewContentTextSize(18);
        timePicker.setType(TimePickerView.Type.ALL);
        timePicker.setConfirmAndCancelTextBgSelector(R.color.color_selector_btn);
        timePicker.setBackGroundColor(getResources().getColor(R.color.my_transparent_color));
        // 选中回调
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // 要目标时间大于当前时间
                String dateTime = TimeUtils.formatDate(date, TimeUtils.dateTimeMinuteFormat);
                Logger.e("dateTime", "\ncurrentTime:" + new Date().getTime() + "\nselectedTime：" + date.getTime());
                long currentTime = new Date().getTime();
                selectedTime = date.getTime();
                // The comparison is strict, so a pick equal to the current millisecond is
                // rejected. A rejected pick sets timeValid to false and shows a toast, but
                // dateView keeps the text of the previous valid pick.
                if (selectedTime > currentTime) {
                    timeValid = true;
                    if (!TextUtils.isEmpty(dateTime)) {
                        dateView.setTextColor(getResources().getColor(R.color.a222222));
                        dateView.setText(dateTime);
                    }
                } else {
                    timeValid = false;
                    ToastUtil.show(WriteEntireOrderInfoActivity.this, "婚礼时间不能早于当前时间");
                }
                Logger.e("isTimeEffect", timeValid + "");
            }
        });
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getResources().getString(R.string.write_order_info));
        // The ids are read here, and the address-list response checks that both are non-empty
        // before it requests order data.
        goodId = getIntent().getStringExtra(GOOD_ID_KEY);
        listId = getIntent().getStringExtra(LIST_ID_KEY);
    }

    @Override
    public void loadData() {
        super.loadData();
        // The address list is fetched first so that the stored default address and hasAddress are
        // ready when the order data is bound.
        requestAddressList();
    }

    private void requestAddressList() {
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        HaloHttpClientV2.getInstance(this).sendRequest(2001, 4001,
                REQUEST_ADDRESS_LIST, params, ApiConfig.CANG_ADDRESS_URL, AddressBean.class, this);
    }

    /**
     * listId is sent to the server under the key "extra".
     */
    private void requestOrderData(String id, String listId) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("goods_id", id)
                .add("extra", listId)
                .build();
        // The order-data URL is the base URL followed by the group-order path.
        HaloHttpClientV2.getInstance(this).sendRequest(2002, 4001, REQUEST_ORDER_DATA,
                params, ApiConfig.cangBaseUrl + "/api/v3/order/group", EntireOrderDetailBean.class, this);
    }

    // 请求创建订单
    private void requestCreateOrder(String goodId, String listId, String addressId) {
        // The create-order request sends the goods id, the list id and the currently bound address
        // id.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("goods_id", goodId)
                .add("list_id", listId)
                .add("address_id", addressId)
                .build();
        HaloHttpClientV2.getInstance(this).sendRequest(2002, 4001,
                REQUEST_CREATE_ORDER, params, ApiConfig.CANG_ORDER_V3_URL, CreateOrderBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int statusCode, String result, BaseHaloBean baseBean) {
        super.onSuccess2(tag, statusCode, result, baseBean);
        switch (tag) {
            case REQUEST_ADDRESS_LIST:
                if ("1".equals(baseBean.iRet)) {
                    AddressBean addressBean = ((AddressBean) baseBean);
                    if (addressBean != null && addressBean.data != null) {
                        if (addressBean.data.def != null) {
                            // Only a default-flagged def is saved. A non-default def clears the
                            // store, and a null def leaves the store as it is. bindOrderDetail
                            // later loads whatever the store then holds.
                            if ("1".equals(addressBean.data.def.is_default)) {
                                OrderAddressStore.getInstance().saveAddress(addressBean.data.def); // 存储本地地址
                            } else {
                                OrderAddressStore.getInstance().clearAddress(); // 清除之前的地址
                            }
                        }
                        if (ListUtils.sizeOf(addressBean.data.list) > 0) {
                            hasAddress = true;
                        } else {
                            hasAddress = false;
                        }
                    }
                    // Order data is requested only from a successful address response, so a failed
                    // address call leaves the page without goods details.
                    if (!TextUtils.isEmpty(goodId) && !TextUtils.isEmpty(listId))
                        requestOrderData(goodId, listId);
                } else {
                    // On failure hasAddress is reset and the info text is shown, and the chain
                    // stops here.
                    hasAddress = false;
                    ToastUtil.show(this, baseBean.info);
                }
                break;
            case REQUEST_ORDER_DATA:
                if ("1".equals(baseBean.iRet)) {
                    bindOrderDetail((EntireOrderDetailBean) baseBean);
                } else {
                    ToastUtil.show(this, baseBean.info);
                }
                break;
            case REQUEST_CREATE_ORDER: // 创建订单
                // The dialog is hidden and the button re-enabled before the result is checked, so
                // a failed create still lets the user retry.
                hideLoadingDialog();
                payButton.setEnabled(true);
                if ("1".equals(baseBean.iRet)) {
                    CreateOrderBean orderBean = (CreateOrderBean) baseBean;
                    // The change broadcast is sent for every successful create, even when the
                    // response has no data to navigate with.
                    BroadcastManager.getInstance().sendBroadcast(WriteEntireOrderInfoActivity.this, "halo_housecar_is_changed");
                    if (orderBean != null && orderBean.data != null) {
                        String no = orderBean.data.order_num;
                        String order_id = orderBean.data.order_id; // 订单ID号
                        // An order_num above 1 opens the order list with argument 1, and anything
                        // else opens the pay center for order_id. For example, "2" goes to the
                        // order list and "1" goes to payment.
                        if (ConvertUtil.toInt(no) > 1) {
                            MyOrderActivity.start(WriteEntireOrderInfoActivity.this, 1);
                        } else {
                            PayCenterActivity.launch(WriteEntireOrderInfoActivity.this, order_id);
                        }
                        // The screen closes only when the response carried data, after navigating.
                        // Otherwise it stays open.
                        finish();
                    }
                } else {
                    ToastUtil.show(this, baseBean.info);
                }
                break;
        }
    }

    // 绑定订单的数据
    private void bindOrderDetail(EntireOrderDetailBean dataBean) {
        if (dataBean != null && dataBean.data != null) {
            // 绑定地址
            bindAddress(OrderAddressStore.getInstance().loadAddress(), hasAddress);
            // 绑定套餐数据
            EntireListItem goodsBean = dataBean.data.goods;
            if (goodsBean != null) {
                String name = goodsBean.name;
                String content = goodsBean.content;
                String cover = goodsBean.cover;
                String price = goodsBean.price;
                // 赋值
                TextViewHelper.setTextOrHide(goodsNameView, name);
                TextViewHelper.setTextOrHide(goodsContentView, content);
                TextViewHelper.setTextOrHide(priceView, "¥\t" + price);
                loadingImage.loadImage(cover, LoadingImageView.Type.SMALL);
            }
            // 总金额
            String total = dataBean.data.amount;
            // 绑定附加项
            if (ListUtils.sizeOf(dataBean.data.extra) > 0) {
                extraContainer.setVisibility(View.VISIBLE);
                extraItems.clear();
                extraItems.addAll(dataBean.data.extra);
                extraAdapter.notifyDataSetChanged();
            } else {
                extraContainer.setVisibility(View.GONE);
            }
            // The total is shown with a "¥" prefix. A null amount would read as "¥null", because
            // String.valueOf renders null that way.
            TextViewHelper.setTextWithFallbackVisibility(totalView, "¥" + String.valueOf(total), false);
            // 绑定订单的操作
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断是否快速点击
                    if (ClickUtils.isFastClick(800)) return;
                    if (!TextUtils.isEmpty(addressId)) { // 已经填写地址
                        // The button stays disabled until onSuccess2 or onComplete2 handles
                        // REQUEST_CREATE_ORDER, which blocks a second create request in the
                        // meantime.
                        payButton.setEnabled(false);
                        showLoadingDialog();
                        requestCreateOrder(goodId, listId, addressId);
                    } else {
                        ToastUtil.show(WriteEntireOrderInfoActivity.this, "您还未填写订单地址");
                    }
                }
            });
        }
    }

    /**
     * 绑定地址
     */
    private void bindAddress(final OrderAddressBean bean, boolean hasAddress) {
        // A non-null bean shows the filled address panel and hides the choose/add panel. A null
        // bean does the opposite.
        if (bean != null) {
            Logger.e("addressBean", JsonUtils.toJson(bean));
            chooseAddressLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            // 选择本地地址
            addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断是否快速点击
                    if (ClickUtils.isFastClick(800))
                        return;
                    // Tapping the filled address opens the chooser with request code 9.
                    openActivityForResult(ChooseOderAddressActivity.class, 9);
                }
            });
            String name = bean.name; // 收货人
            String phone = bean.phone; // 收货人电话
            String region_name = bean.region_name; // 地址
            String address = bean.address; // 详细地址
            // addressId follows the bean; a null bean clears it.
            addressId = bean.id;
            // 地址赋值
            TextViewHelper.setTextWithFallbackVisibility(recipientView, name + "\t\t\t" + phone, false);
            TextViewHelper.setTextOrHide(addressView, region_name + "\t" + address);
        } else {
            // 没有地址，需要填写地址
            addressId = null;
            chooseAddressLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
            // hasAddress decides the action: existing addresses open the chooser, and none opens
            // the add-address screen.
            if (hasAddress) {
                addAddressView.setText("选取地址");
                chooseAddressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 判断是否快速点击
                        if (ClickUtils.isFastClick(800))
                            return;
                        openActivity(ChooseOderAddressActivity.class);
                    }
                });
            } else {
                addAddressView.setText("添加新地址");
                chooseAddressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 判断是否快速点击
                        if (ClickUtils.isFastClick(800))
                            return;
                        AddNewAddressActivity.launch(WriteEntireOrderInfoActivity.this, null);
                    }
                });
            }
        }
    }

    @Override
    public void onComplete2(String tag, int statusCode, String result, BaseHaloBean baseBean) {
        // Each tag hides the loading dialog. The two load requests then defer to the base class,
        // while create-order shows a no-network toast and re-enables the pay button.
        switch (tag) {
            case REQUEST_ADDRESS_LIST:
            case REQUEST_ORDER_DATA:
                hideLoadingDialog();
                super.onComplete2(tag, statusCode, result, baseBean);
                break;
            case REQUEST_CREATE_ORDER: // 创建订单
                hideLoadingDialog();
                ToastUtil.show(this, HaloMerchantApplication.getInstance().getString(R.string.no_network_please_check));
                payButton.setEnabled(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then the time row is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llChooseTime:
                // 选择时间
                if (!timePicker.isShowing()) {
                    KeyboardUtils.hideKeyboard(timePicker);
                    // If the row already shows a chosen time rather than the "请选择日期" placeholder,
                    // the text is parsed back so the picker opens at that time instead of now.
                    String time = dateView.getText().toString().trim(); // 取出选择的时间
                    if (!TextUtils.isEmpty(time) && !"请选择日期".equals(time)) {
                        long timeTmp = TimeUtils.parseTime(time, TimeUtils.dateTimeMinuteFormat);
                        timePicker.setTime(TimeUtils.toDate(timeTmp));
                    }
                    timePicker.show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered here, matching the registration done in initParams.
        super.onDestroy();
        unregisterAddressReceiver();
    }

    // 订单数据列表刷新接受器
    private com.peltebex.halomerchant.entirerent.WriteEntireOrderInfoActivity.AddressRefreshReceiver addressReceiver;

    protected void registerAddressReceiver() {
        // The null check keeps a second call from registering another receiver.
        if (addressReceiver == null) {
            List<String> strings = new ArrayList<String>();
            strings.add("halo_houserefresh_address_list");
            strings.add("halo_houserefresh_write_order_head_title");
            addressReceiver = new WriteEntireOrderInfoActivity.AddressRefreshReceiver();
            BroadcastManager.getInstance().registerReceiver(this, strings, addressReceiver);
        }
    }

    // 清除接收器
    protected void unregisterAddressReceiver() {
        if (addressReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, addressReceiver);
        }
    }

    /**
     * The receiver is an inner class so it can call bindAddress and loadData on this activity.
     */
    class AddressRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("halo_houserefresh_address_list".equals(action)) {
                // 选择到新的地址，需要进行界面的刷新
                Bundle bundle = intent.getExtras();
                // The bundle's "result" value is used only when present, then cast to
                // OrderAddressBean. It is bound with hasAddress true, which makes it the address
                // sent when the order is created.
                if (bundle != null && bundle.getSerializable("result") != null) {
                    OrderAddressBean bean = (OrderAddressBean) bundle.getSerializable("result");
                    // 绑定页面数据
                    bindAddress(bean, true);
                }
            } else if ("halo_houserefresh_write_order_head_title".equals(action)) {
                // The whole chain is restarted: first the address list, then the order data when
                // the ids are present.
                loadData();
            }
        }
    }
}
