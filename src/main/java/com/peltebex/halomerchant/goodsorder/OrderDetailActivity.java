/*
 * Shows one goods order in a list with a header and lets the user cancel, delete, pay for or
 * confirm receipt of it, depending on the order's status. The order id comes in through the intent
 * from start, and setupContent stores it in orderId. loadData then requests the detail, and
 * showOrderDetail rebuilds dataList and sets up the bottom buttons for the returned status. A
 * button click goes through showConfirmDialog and executeAction, which shows a loading dialog and
 * sends the request 500 ms later. Results come back to onSuccess2 and onComplete2, which pick a
 * branch by request tag. A receiver registered in initParams and removed in onDestroy can replace
 * orderId and reload.
 */
package com.peltebex.halomerchant.goodsorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseXRPullToRefreshActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.goods.GoodsCarActivity;
import com.peltebex.halomerchant.goodsorder.bean.AddPurchaseBean;
import com.peltebex.halomerchant.goodsorder.bean.CostOrderDetailBean;
import com.peltebex.halomerchant.goodsorder.bean.OrderBean;
import com.peltebex.halomerchant.goodsorder.helper.GoodsOrderRegistry;
import com.peltebex.halomerchant.haloservice.bean.ServiceDateBean;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClientV2;
import library.ui.util.ClickUtils;
import library.ui.util.TextViewHelper;

/**
 * 商品订单管理详情
 */
public class OrderDetailActivity extends HaloBaseXRPullToRefreshActivity {
    /**
     * Intent extra key that start writes and setupContent reads back as the order id.
     */
    private static final String EXTRA_ORDER_ID = "order_id";
    /**
     * Request tags: each request carries one of these strings, and onSuccess2 and onComplete2
     * switch on it to choose how the result is handled.
     */
    public static final String REQUEST_ORDER_DETAIL_DATA = "request_order_detail_data";
    private static final String REQUEST_PURCHASE_CAR_LIST = "request_purchase_car_list";
    public static final String REQUEST_ADD_PURCHASE = "request_add_purchase";//添加
    public static final String REQUEST_DELETE_ORDER = "request_delete_order";//删除定单
    public static final String REQUEST_CANCEL_ORDER = "request_cancel_order";//取消定单
    public static final String REQUEST_CONFIRM_DETAIL = "request_confirm_detail";//定单收货
    /**
     * Id sent with every order request; set from the intent and possibly replaced by the
     * detail-change broadcast, which is why click handlers read this field when clicked.
     */
    private String orderId;//订单号
    private String extraOrderId;
    private View headerView;
    private LinearLayout llHeadData;
    private TextView tvOrderStatus;
    private TextView tvRecipients;
    private TextView tvReceiveAddress;

    //根据不同状态(待付款、待收货、已发货、已完成 取消或者删除)更改布局
    private LinearLayout llBottom;
    /**
     * One view serves as cancel or delete by status; showOrderDetail resets its text and click
     * listener on each load.
     */
    private TextView btnCancel;//取消订单 删除订单
    private TextView btnSeeOrder;//去支付 确认收货
    private String extraKey;
    private DetailChangeReceiver detailReceiver;
    /**
     * Compared with OrderBean.data.status in showOrderDetail; a status matching none of these
     * leaves the bottom bar and its listeners as they already were.
     */
    private static final String STATUS_PENDING_PAY = "0";//待付款
    private static final String STATUS_SHIPPED = "1";//已发货
    private static final String STATUS_TO_RECEIVE = "2";//待收货
    private static final String STATUS_COMPLETED = "3";//已完成
    private static final String STATUS_CLOSED = "4";
    private static final String STATUS_NOTICE = "5";

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;
    }

    /**
     * overridePendingTransition comes right after startActivity so the slide animation applies to
     * this transition.
     */
    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parameters) {
        setContentView(R.layout.activtiy_order_detail_goods);
        // Registered once during set-up; it stays registered until onDestroy.
        registerDetailReceiver();

    }

    @Override
    public void initView() {
        super.initView();
        llBottom = ViewUtil.findView(rootView, R.id.llBottom);
        btnCancel = ViewUtil.findView(rootView, R.id.tvCancel);
        btnSeeOrder = ViewUtil.findView(rootView, R.id.tvSeeOrder);
        // Pull refresh and load more are both off, so the detail reloads only through explicit
        // loadData calls: on first load, after a cancel, and on the detail-change broadcast.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // The content view is passed as parent only for layout params; attachToRoot is false, so
        // addHeaderView is what puts the header in the list.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_order_detail_title, (ViewGroup) findViewById(android.R.id.content), false);
        recyclerView.addHeaderView(headerView);
        initHeaderViews(headerView);
        // showOrderDetail later fills dataList for this adapter with the order data, an optional
        // ServiceDateBean and a CostOrderDetailBean.
        GoodsOrderRegistry.registerMyOrderItems(adapter, this);
        recyclerView.setBackgroundResource(R.color.F6F6F6);
    }

    private void initHeaderViews(View headerView) {
        llHeadData = ViewUtil.findView(headerView, R.id.llHeadData);
        tvOrderStatus = ViewUtil.findView(headerView, R.id.tvOrderStatus);
        tvRecipients = ViewUtil.findView(headerView, R.id.tvRecipients);
        tvReceiveAddress = ViewUtil.findView(headerView, R.id.tvReceiveAddress);

    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText("订单详情");
        // loadData sends nothing while this is null or empty.
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
    }

    @Override
    public void loadData() {
        super.loadData();
        // With no id no request is sent, and the list and header keep their initial state.
        if (!TextUtils.isEmpty(orderId)) {
            requestOrderDetail(orderId);
        }
    }

    private void requestOrderDetail(String orderId) {
        // The id becomes a URL path part, and the response is parsed as OrderBean and delivered to
        // this activity's callbacks under REQUEST_ORDER_DETAIL_DATA.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", orderId).build();
        HaloHttpClientV2.getInstance(this).sendRequest(2001, 4001, REQUEST_ORDER_DETAIL_DATA, entity, ApiConfig.CANG_ORDER_V3_LIST_URL, OrderBean.class, this);
    }

   /*
    删除订单
    */
    private void requestDeleteOrder(String orderId) {
        // Disabled so a second tap cannot send another request while this one is pending;
        // onSuccess2 and onComplete2 re-enable it.
        btnCancel.setEnabled(false);
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", orderId).build();
        HaloHttpClientV2.getInstance(this).sendRequest(2005, 4001, REQUEST_DELETE_ORDER, entity, ApiConfig.CANG_ORDER_DETAIL_URL, BaseHaloBean.class, this);
    }

    /*
    取消订单
     */
    private void requestCancelOrder(String orderId) {
        btnCancel.setEnabled(false);
        // Same base URL as delete, with "cancel" appended after the id path part.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", orderId).addUrlPart("cancel").add("zhb", "zhb").build();
        HaloHttpClientV2.getInstance(this).sendRequest(2003, 4001, REQUEST_CANCEL_ORDER, entity, ApiConfig.CANG_ORDER_DETAIL_URL, BaseHaloBean.class, this);
    }

   /* 确认收货*/
    private void requestConfirmOrder(String orderId) {
        // btnSeeOrder was already disabled by the confirm-receipt click and stays so until a
        // callback re-enables it.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", orderId).addUrlPart("confirm").add("zhb", "zhb").build();
        HaloHttpClientV2.getInstance(this).sendRequest(2003, 4001, REQUEST_CONFIRM_DETAIL, entity, ApiConfig.CANG_ORDER_CANCEL_URL, BaseHaloBean.class, this);
    }

    @Override
    public void onSuccess2(String requestTag, int currentPage, String method, BaseHaloBean bean) {
        super.onSuccess2(requestTag, currentPage, method, bean);
        switch (requestTag) {
            case REQUEST_ORDER_DETAIL_DATA:
                // An iRet of "1" marks success; any other value shows the server's info text as a
                // toast.
                if ("1".equals(bean.iRet)) {
                    // The cast relies on requestOrderDetail having named OrderBean.class as the
                    // response type.
                    OrderBean orderBean = (OrderBean) bean;
                    showOrderDetail(orderBean);
                } else {
                    ToastUtil.show(this, (bean.info));
                }
                break;
            //删除订单
            case REQUEST_DELETE_ORDER:
                hideDialog();
                btnCancel.setEnabled(true);
                if ("1".equals(bean.iRet)) {
                    // Screens listening for this action refresh their lists; after a delete this
                    // screen closes.
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_houseorder_list_is_changed");
                    ToastUtil.show(this, bean.info);
                    finish();
                } else {
                    ToastUtil.show(this, (bean.info));
                }
                break;
            //取消订单
            case REQUEST_CANCEL_ORDER:
                hideDialog();
                btnCancel.setEnabled(true);
                if ("1".equals(bean.iRet)) {
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_houseorder_list_is_changed");
                    ToastUtil.show(this, bean.info);
                    // Cancel keeps the screen open and reloads, so the status text, icon and
                    // buttons follow whatever status the server now returns.
                    loadData();
                } else {
                    ToastUtil.show(this, (bean.info));
                }
                break;
            //确认收货
            case REQUEST_CONFIRM_DETAIL:
                hideDialog();
                btnSeeOrder.setEnabled(true);
                if ("1".equals(bean.iRet)) {
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_houseorder_list_is_changed");
                    ToastUtil.show(this, bean.info);
                    finish();
                } else {
                    ToastUtil.show(this, (bean.info));
                }
                break;
            case REQUEST_ADD_PURCHASE:
                hideDialog();
                if ("1".equals(bean.iRet)) {
                    AddPurchaseBean data = (AddPurchaseBean) bean;
                    // On success this opens the cart screen and notifies the list; on failure the
                    // toast uses the application context rather than the activity.
                    GoodsCarActivity.start(this);
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_houseorder_list_is_changed");
                } else {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), bean.info);
                }
                break;
        }

    }

    @Override
    public void onComplete2(String requestTag, int currentPage, String method, BaseHaloBean bean) {
        // Runs first for every tag, undoing the setEnabled(false) calls made by the request
        // methods and the confirm-receipt click.
        btnCancel.setEnabled(true);
        btnSeeOrder.setEnabled(true);
        switch (requestTag) {
            case REQUEST_ORDER_DETAIL_DATA:
                // Only the detail request is passed on to the base class; the order actions close
                // their own loading dialog here.
                super.onComplete2(requestTag, currentPage, method, bean);
                break;
            case REQUEST_DELETE_ORDER:
            case REQUEST_CANCEL_ORDER:
            case REQUEST_CONFIRM_DETAIL:
                hideDialog();
                // For delete, cancel and confirm, this callback always shows the no-network string
                // resource.
                ToastUtil.show(this, HaloMerchantApplication
                        .getInstance().getString(R.string.no_network_please_check));
                break;
            case REQUEST_PURCHASE_CAR_LIST:
                hideDialog();
                break;
        }

    }

    /*
    订单的状态和详情
     */
    private void showOrderDetail(OrderBean orderBean) {
        // With a null bean or null data nothing changes: the list and header keep their previous
        // content.
        if ((orderBean != null) && (orderBean.data != null)) {
            llHeadData.setVisibility(View.VISIBLE);
            // Cleared and rebuilt in a fixed order: order data, then an optional service-date row,
            // then the cost row. A reload therefore replaces rows instead of appending to them.
            dataList.clear();
            dataList.add(orderBean.data);
            // This local orderNo is the displayed order number, not the field orderId. The button
            // actions below read OrderDetailActivity.this.orderId, the id from the intent or
            // broadcast, when they are clicked.
            String orderNo = orderBean.data.order_no;//主订单号
            String id = orderBean.data.wareroom_id;//id
            String status = orderBean.data.status;//订单状态
            String status_title = orderBean.data.status_title;//订单状态名称
            String amount = orderBean.data.amount + "";//合计
            String price = orderBean.data.price;//服务费
            String freight = orderBean.data.freight;//运费
            String deposit = orderBean.data.deposit;//押金
            String refund_status = orderBean.data.refund_status;
            long exp_time = orderBean.data.exp_time;
            String created_at = orderBean.data.created_at;//下单时间
            String address_name = orderBean.data.address_name;
            String address_phone = orderBean.data.address_phone;
            String address_region_name = orderBean.data.address_region_name;
            String address = orderBean.data.address;
            String postage_type = orderBean.data.postage_type;
            String service_date = orderBean.data.service_date;
            String balance = orderBean.data.balance + "";
            //先显示状态
            TextViewHelper.setTextWithFallbackVisibility(tvOrderStatus, status_title, false);
            // Name and phone are separated by two tabs, region and address by one.
            TextViewHelper.setTextWithFallbackVisibility(tvRecipients, address_name + "\t\t" + address_phone, false);
            TextViewHelper.setTextWithFallbackVisibility(tvReceiveAddress, address_region_name + "\t" + address, false);
            // Skips the service-date row only when the value equals this exact zero timestamp; any
            // other value, null included, adds a row.
            if (!"0000-00-00 00:00:00".equals(service_date)) {
                dataList.add(new ServiceDateBean(null, service_date, false));
            }
            dataList.add(new CostOrderDetailBean(created_at, orderNo, amount, price, deposit, freight, postage_type));
            // A switch on a String throws NullPointerException when status is null, so every
            // status value must be non-null.
            switch (status) {
                case STATUS_PENDING_PAY://待付款
                    tvOrderStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.my_list_ico_wallet), null, null, null);
                    llBottom.setVisibility(View.VISIBLE);
                    btnSeeOrder.setVisibility(View.VISIBLE);
                    btnCancel.setText("取消订单");
                    btnSeeOrder.setText("去支付");
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // When isFastClick(800) returns true the tap is dropped, so a double
                            // tap cannot open two dialogs.
                            if (ClickUtils.isFastClick(800)) {
                                return;
                            }
                            String initMsg = "确认取消该订单吗?";
                            String action = REQUEST_CANCEL_ORDER;
                            // Reads the field at click time, so an id replaced by the broadcast
                            // after the listener was set is the one used.
                            showConfirmDialog(initMsg, action, OrderDetailActivity.this.orderId);

                        }
                    });
                    btnSeeOrder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ClickUtils.isFastClick(800)) {
                                return;
                            }
                            PayCenterActivity.launch(OrderDetailActivity.this, OrderDetailActivity.this.orderId);
                        }
                    });
                    break;
                case STATUS_SHIPPED://已发货
                    tvOrderStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.my_list_ico_sent), null, null, null);
                    // Shipped and completed hide the bottom bar; the listeners from an earlier
                    // load stay attached but cannot be reached.
                    llBottom.setVisibility(View.GONE);
                    break;
                case STATUS_TO_RECEIVE://待收货
                    tvOrderStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.my_list_ico_waitsend), null, null, null);
                    llBottom.setVisibility(View.VISIBLE);
                    btnCancel.setVisibility(View.VISIBLE);
                    btnSeeOrder.setVisibility(View.VISIBLE);
                    btnCancel.setText("取消订单");
                    btnSeeOrder.setText("确认收货");
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ClickUtils.isFastClick(800)) {
                                return;
                            }
                            String initMsg = "确认取消该订单吗?";
                            String action = REQUEST_CANCEL_ORDER;
                            showConfirmDialog(initMsg, action, OrderDetailActivity.this.orderId);
                        }
                    });
                    btnSeeOrder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ClickUtils.isFastClick(800)) {
                                return;
                            }
                            // Disabled before the dialog opens; the dialog's negative button
                            // re-enables it, and on the positive path it stays disabled until
                            // onSuccess2 or onComplete2.
                            btnSeeOrder.setEnabled(false);
                            String initMsg = "是否要确认收货?";
                            String action = REQUEST_CONFIRM_DETAIL;
                            showConfirmDialog(initMsg, action, OrderDetailActivity.this.orderId);

                        }
                    });
                    break;
                case STATUS_COMPLETED://已完成
                    tvOrderStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.my_list_ico_finish), null, null, null);
                    llBottom.setVisibility(View.GONE);
                    break;
                case STATUS_CLOSED:
                case STATUS_NOTICE:
                    // Statuses "4" and "5" share the notice icon and offer only delete, with
                    // btnSeeOrder hidden.
                    tvOrderStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.my_list_ico_notice), null, null, null);
                    llBottom.setVisibility(View.VISIBLE);
                    btnCancel.setVisibility(View.VISIBLE);
                    btnSeeOrder.setVisibility(View.GONE);
                    btnCancel.setText("删除订单");
                    btnSeeOrder.setVisibility(View.GONE);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ClickUtils.isFastClick(800)) {
                                return;
                            }
                            String initMsg = "确认删除该订单吗?";
                            String action = REQUEST_DELETE_ORDER;
                            showConfirmDialog(initMsg, action, OrderDetailActivity.this.orderId);
                        }
                    });
                    break;
            }
            // A single notify after the header texts and dataList are both rebuilt.
            adapter.notifyDataSetChanged();
        }
    }

    private void showConfirmDialog(final String message, final String action, final String orderId) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // autoDismiss(false) leaves dismissal to the button callbacks; taps outside are ignored,
        // while back still cancels because cancelable is true.
        builder.titleColorRes(R.color.app_theme_main_color)
                .contentColorRes(R.color.app_theme_main_color).cancelable(true).autoDismiss(false).canceledOnTouchOutside(false).title(message).positiveText("确定").
                negativeText("取消").positiveColorRes(R.color.app_theme_main_color).negativeColorRes(R.color.app_theme_main_color).
                onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The action starts before the dialog is dismissed; message is passed
                        // along, but executeAction does not use it.
                        executeAction(message, action, orderId);
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Re-enables the button disabled by the confirm-receipt click; cancel and delete
                // never disable it, so for them this changes nothing.
                btnSeeOrder.setEnabled(true);
                dialog.dismiss();
            }
        });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    private void executeAction(String initMsg, final String actionRequest, final String orderId) {
        switch (actionRequest) {
            case REQUEST_CANCEL_ORDER:
                // The loading dialog stays until hideDialog runs in onSuccess2 or onComplete2.
                showLoadingDialog("正在取消,请稍等···");
                break;
            case REQUEST_DELETE_ORDER:
                showLoadingDialog("正在删除,请稍等···");
                break;
            case REQUEST_CONFIRM_DETAIL:
                showLoadingDialog("正在确认,请稍等···");
                break;

        }
        // A Handler built with no arguments uses the current thread's looper, which here is the
        // main thread where dialog callbacks run. The request is therefore sent on that thread 500
        // ms after the loading dialog is shown.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //该方法运行在主线程中
                switch (actionRequest) {
                    case REQUEST_CANCEL_ORDER:
                        requestCancelOrder(orderId);
                        break;
                    case REQUEST_DELETE_ORDER:
                        requestDeleteOrder(orderId);
                        break;
                    case REQUEST_CONFIRM_DETAIL:
                        // Uses the field rather than the parameter; they differ only if the
                        // broadcast changes orderId within those 500 ms.
                        requestConfirmOrder(OrderDetailActivity.this.orderId);
                        break;
                }
            }
        }, 500);  //延时500毫秒
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered after the base class teardown; the field is not cleared
        // afterwards.
        unregisterDetailReceiver();
    }

    /**
     * 定单状态修改后刷新订单详情
     */
    protected void registerDetailReceiver() {
        // The null check keeps the receiver from being registered twice. It is unregistered in
        // onDestroy through unregisterDetailReceiver.
        if (detailReceiver == null) {
            List<String> actionList = new ArrayList<>();
            // The single action this screen listens for, matched again in
            // DetailChangeReceiver.onReceive.
            actionList.add("halo_houseorder_detail_is_changed");
            detailReceiver = new DetailChangeReceiver();
            BroadcastManager.getInstance().registerReceiver(OrderDetailActivity.this, actionList,
                    detailReceiver);
        }
    }


    protected void unregisterDetailReceiver() {
        // Covers a destroy that happens before registration.
        if (detailReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(OrderDetailActivity.this,
                    detailReceiver);
        }
    }

    /**
     * A non-static inner class, so it can write the activity's orderId and call its loadData
     * directly.
     */
    class DetailChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = "halo_houseorder_detail_is_changed";
            // 订单详情改变的通知
            if (action.equals(intent.getAction())) {
                Bundle b = intent.getExtras();
                // When present, the "result" extra replaces orderId; it must be a String, or the
                // cast throws ClassCastException. loadData then reloads with the new id, or with
                // the old one if no extra came.
                if (b != null && b.getSerializable("result") != null) {
                    orderId = (String) b.getSerializable("result");
                }
                loadData();
            }
        }
    }
}
