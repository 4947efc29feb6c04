/*
 * Runs the pay screen for one order. The order id comes from the launch intent, loadData fetches
 * the order detail, and bindOrderDetail fills the list with the order, cost breakdown, optional
 * service date and pay-method rows. Confirm sends a pay request with the chosen type and balance
 * flag. The reply either reports the order paid at once or starts a Ping++ payment whose result
 * comes back through onActivityResult. Both outcomes show a result panel, broadcast order-changed
 * events and set paid, which handleBackPress checks before offering the continue-pay dialog with
 * the remaining countdown.
 */
package com.peltebex.halomerchant.goodsorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.log.Logger;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseXRPullToRefreshActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.goodsorder.adapter.PayMethodAdapter;
import com.peltebex.halomerchant.goodsorder.bean.ChooseMethodBean;
import com.peltebex.halomerchant.goodsorder.bean.CostDetailBean;
import com.peltebex.halomerchant.goodsorder.bean.OrderBean;
import com.peltebex.halomerchant.goodsorder.bean.PayMethodBean;
import com.peltebex.halomerchant.goodsorder.bean.PayOrderBean;
import com.peltebex.halomerchant.goodsorder.helper.GoodsOrderRegistry;
import com.peltebex.halomerchant.haloservice.bean.ServiceDateBean;
import com.pingplusplus.android.Pingpp;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.base.dialog.DialogHelper;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClientV2;
import library.util.convert.ConvertUtil;
import library.ui.util.ClickUtils;
import library.ui.util.TextViewHelper;

/**
 * 描述：支付中心
 */
public class PayCenterActivity extends HaloBaseXRPullToRefreshActivity{
    /**
     * Each tag comes back as the url argument of onSuccess2 and onComplete2, which switch on it to
     * route each reply.
     */
    public static final String REQUEST_ORDER_DETAIL_TAG = "request_order_detail_data";//订单详情
    public static final String REQUEST_PAY_ORDER_TAG = "request_pay_order";//支付

    private static final String ORDER_ID_KEY = "order_id";

    private static final String PAY_TYPE_ALIPAY = "alipay";
    private static final String PAY_TYPE_WX = "wx";

    private TextView confirmPayView;

    //选择的支付方式
    private int selectedPayMethod = 0;
    //是否使用余额
    private String isUseBalance = "0";
    /**
     * Set in setupContent; loadData skips the detail request while it is null or empty.
     */
    private String orderId;
    /**
     * Milliseconds until the order expires, set in bindOrderDetail. It stays 0 until the detail
     * arrives, so back before then just finishes the screen.
     */
    private long countdownMillis;
    private double balance;

    private LinearLayout paySuccessLayout;
    private LinearLayout payFailedLayout;
    private TextView seeOrderView;
    private TextView failedSeeOrderView;

    /**
     * Set once a result panel is shown; after that, back simply finishes instead of offering the
     * continue-pay dialog.
     */
    private boolean paid = false;

    public static void launch(Activity activity, String orderId) {
        Intent intent = new Intent(activity, PayCenterActivity.class);
        intent.putExtra(ORDER_ID_KEY, orderId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }


    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_pay_center);
    }

    @Override
    public void initView() {
        super.initView();
        confirmPayView = ViewUtil.findView(rootView, R.id.tvConfirmPay);
        seeOrderView = ViewUtil.findView(rootView, R.id.tvSeeOrder);
        failedSeeOrderView = ViewUtil.findView(rootView, R.id.tvFailedSeeOrder);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        paySuccessLayout = ViewUtil.findView(rootView, R.id.llPaySuccess);
        payFailedLayout = ViewUtil.findView(rootView, R.id.llPayFailed);
        // The callback stores the chosen row index and the balance choice in fields that onClick
        // and the continue dialog read when building the pay request.
        GoodsOrderRegistry.registerPayOrderItems(adapter, this, new PayMethodAdapter.PayMethodCallback() {
            @Override
            public void onItemClick(int position, View view) {
                // The position is used directly as the pay-method code: 0 means alipay and 1 means
                // wx; any other value only shows a toast on confirm.
                selectedPayMethod = position;
            }

            @Override
            public void onUseBalanceChanged(double mBalance, String isUse) {
                isUseBalance = isUse;
                balance = mBalance;
                Logger.e("balance", "balance:" + mBalance + "\t**isUseBalance:" + isUse);
            }
        });
        recyclerView.setBackgroundResource(R.color.F6F6F6);
        confirmPayView.setOnClickListener(this);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public void loadData() {
        super.loadData();
        if (!TextUtils.isEmpty(orderId)) {
            requestOrderDetail(orderId);
        }
    }

    @Override
    public void setupContent() {
        super.setupContent();
        // Same extra key that launch writes; the detail request in loadData depends on this value.
        orderId = getIntent().getStringExtra("order_id");
        centerTitleView.setText("支付中心");
    }

    @Override
    public void onClick(View v) {
        // Repeat taps that ClickUtils reports within its 600 ms window are dropped before any
        // handling.
        if (ClickUtils.isFastClick(600)) {
            return;
        }

        int id = v.getId();
        switch (id) {
            case R.id.topBarBack:
                handleBackPress();
                break;
            case R.id.tvConfirmPay:
                switch (selectedPayMethod) {
                    case 0://支付宝
                        // Disabled until a rejected reply, a failed request or a shown result
                        // panel re-enables it, blocking repeat submissions.
                        confirmPayView.setEnabled(false);
                        requestPayOrder(orderId, PAY_TYPE_ALIPAY);
                        break;
                    case 1://微信
                        confirmPayView.setEnabled(false);
                        requestPayOrder(orderId, PAY_TYPE_WX);
                        break;
                    default:
                        ToastUtil.show(this, "您尚未选择支付方式");
                        break;
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();

    }

    private void handleBackPress() {
        if (paid) {
            finish();
        } else {
            // Above 1 ms the order has not expired, so the user is asked whether to keep paying;
            // otherwise the screen just closes.
            if (countdownMillis > 1) {
                new ContinuePayDialog(this, new ContinuePayDialog.OnContinuePayListener() {
                    @Override
                    public void onContinue(DialogHelper dialogHelper) {
                        // Repeats the confirm-button logic with the current selection, then
                        // dismisses the dialog whichever branch ran.
                        switch (selectedPayMethod) {
                            case 0://支付宝
                                confirmPayView.setEnabled(false);
                                requestPayOrder(orderId, PAY_TYPE_ALIPAY);
                                break;
                            case 1://微信
                                confirmPayView.setEnabled(false);
                                requestPayOrder(orderId, PAY_TYPE_WX);
                                break;
                            default:
                                ToastUtil.show(PayCenterActivity.this, "您尚未选择支付方式");
                                break;
                        }
                        dialogHelper.dismiss();
                    }
                }, countdownMillis).show(false, true, true, R.style.dialog_slide_in_from_bottom, false, false, Gravity.CENTER, true);

            } else {
                finish();
            }
        }
    }

    /**
     * onActivityResult 获得支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only the Ping++ payment request code with RESULT_OK is handled; the outcome itself
            // is in the pay_result extra.
            case Pingpp.REQUEST_CODE_PAYMENT:
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getExtras().getString("pay_result");
                    /* 处理返回值
                     * "success" - 支付成功
                     * "fail"    - 支付失败
                     * "cancel"  - 取消支付
                     * "invalid" - 支付插件未安装
                     */
                    String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                    String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                    switch (result) {
                        case "success":
                            // On success, a loading dialog covers a 3000 ms wait before
                            // showPaySuccess runs.
                            showLoadingDialog("正在支付,请勿做其他操作");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showPaySuccess();
                                }
                            }, 3000);

                            break;
                        case "fail":
                        case "cancel":
                        // Failed, cancelled and missing-plugin results all show the failure panel;
                        // any other string is ignored.
                        case "invalid":
                            showPayFailed();
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    private void showPayFailed() {
        confirmPayView.setEnabled(true);
        // paid is set here too, so back after a failure finishes without the continue-pay dialog.
        paid = true;
        ViewVisibility.show(payFailedLayout);
        // Announces that the order list changed and that this order's detail changed, the latter
        // carrying orderId as payload.
        BroadcastManager.getInstance().sendBroadcast(this, "halo_houseorder_list_is_changed");
        BroadcastManager.getInstance().sendBroadcast((Context) this, "halo_houseorder_detail_is_changed", (Object) orderId);
        failedSeeOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(800)) {
                    return;
                }
                // Opens this order's detail and closes the pay screen, so back does not return
                // here.
                OrderDetailActivity.start(PayCenterActivity.this, orderId);
                finish();
            }
        });
    }

    /**
     * Reached directly when the pay reply has pay_status "1", or 3000 ms after a Ping++ success.
     */
    private void showPaySuccess() {
        confirmPayView.setEnabled(true);
        ViewVisibility.show(paySuccessLayout);
        BroadcastManager.getInstance().sendBroadcast(this, "halo_houseorder_list_is_changed");
        BroadcastManager.getInstance().sendBroadcast((Context) this, "halo_houseorder_detail_is_changed", (Object) orderId);
        hideDialog();
        seeOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(800)) {
                    return;
                }
                OrderDetailActivity.start(PayCenterActivity.this, orderId);
                finish();
            }
        });
        paid = true;
    }

    private void requestOrderDetail(String orderId) {
        // The order id goes in as a url part of the detail endpoint; the reply is parsed as
        // OrderBean and returns under REQUEST_ORDER_DETAIL_TAG.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", orderId)
                .build();
        HaloHttpClientV2.getInstance(this)
                .sendRequest(2001, 4001, REQUEST_ORDER_DETAIL_TAG, entity, ApiConfig.CANG_ORDER_V3_LIST_URL, OrderBean.class, this);
    }

    private void requestPayOrder(String id, String type) {
        // The url gets the order id and a pay part, and the body sends type plus is_balance, the
        // string last reported by onUseBalanceChanged ("0" until it fires).
        showLoadingDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", id)//订单id
                .addUrlPart("pay")
                .add("type", type)//支付类型 微信： wx 支付宝：alipay
                //余额抵用是否开启：支付 1：是，0否
                .add("is_balance", isUseBalance)
                .build();
        HaloHttpClientV2.getInstance(this)
                .sendRequest(2002, 4001, REQUEST_PAY_ORDER_TAG, entity, ApiConfig.CANG_ORDER_URL, PayOrderBean.class, this);
    }

    @Override
    public void onSuccess2(String url, int id, String msg, BaseHaloBean baseBean) {
        super.onSuccess2(url, id, msg, baseBean);
        switch (url) {
            case REQUEST_ORDER_DETAIL_TAG:
                // iRet "1" marks a successful reply; otherwise the server's info text is toasted.
                if ("1".equals(baseBean.iRet)) {
                    OrderBean orderBean = (OrderBean) baseBean;
                    bindOrderDetail(orderBean);
                } else {
                    ToastUtil.show(this, baseBean.info);
                }
                break;
            case REQUEST_PAY_ORDER_TAG:
                hideLoadingDialog();
                if ("1".equals(baseBean.iRet)) {
                    PayOrderBean payOrderBean = (PayOrderBean) baseBean;
                    if (payOrderBean.data != null) {
                        String payStatus = payOrderBean.data.pay_status;
                        if (!TextUtils.isEmpty(payStatus)) {
                            // pay_status "1" means nothing more is owed, so success shows
                            // immediately without Ping++.
                            if ("1".equals(payStatus)) {//支付成功
                                showPaySuccess();
                            } else {//执行Ping++支付逻辑
                                // Any other non-empty status hands the charge string to Ping++,
                                // whose result arrives in onActivityResult; an empty charge leads
                                // to no further action.
                                if (!TextUtils.isEmpty(payOrderBean.data.charge)) {
                                    Pingpp.createPayment(this, payOrderBean.data.charge);
                                }
                            }
                        }

                    }
                } else {
                    // A rejected pay request re-enables the button so the user can try again.
                    confirmPayView.setEnabled(true);
                    ToastUtil.show(this, baseBean.info);
                }
                break;
        }
    }

    private void bindOrderDetail(OrderBean orderBean) {
        if (orderBean != null && orderBean.data != null) {
            // The list is rebuilt in a fixed order: the order data, the cost detail, the service
            // date unless it is the all-zero placeholder, then the pay-method row.
            double totalPrice = orderBean.data.amount;
            String date = orderBean.data.service_date;
            double balance = orderBean.data.balance;
            TextViewHelper.setTextOrHide(confirmPayView, "确认支付" + " \t¥" + ConvertUtil.formatPrice(totalPrice) + "元");
            dataList.clear();
            dataList.add(orderBean.data);
            String price = orderBean.data.price;
            String deposit = orderBean.data.deposit;
            // exp_time is in seconds, so it is scaled to milliseconds before subtracting now. For
            // example, exp_time 600 s past now gives 600000 ms, and a negative result means
            // already expired.
            countdownMillis = orderBean.data.exp_time * 1000l - System.currentTimeMillis();
            dataList.add(new CostDetailBean(price, deposit, false));
            if (!"0000-00-00 00:00:00".equals(date)) {
                dataList.add(new ServiceDateBean(null, date, false));
            }
            PayMethodBean payMethodBean = new PayMethodBean();
            payMethodBean.balance = balance;
            payMethodBean.total = totalPrice;
            List<ChooseMethodBean> list = new ArrayList<>();

            // The method list holds a single alipay entry at position 0, which matches the default
            // selectedPayMethod.
            ChooseMethodBean alipay = new ChooseMethodBean("支付宝", R.drawable.img_ali_pay, true, false);
            payMethodBean.isShowMore = false;
            payMethodBean.data = list;
            list.add(alipay);
            dataList.add(payMethodBean);

            // One notify redraws all rows at once, because the whole list was replaced.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onComplete2(String url, int id, String msg, BaseHaloBean baseBean) {
        // The detail request gets only the base class handling. The pay request is treated as a
        // network failure: loading is hidden, the button re-enabled and a no-network toast shown.
        switch (url) {
            case REQUEST_ORDER_DETAIL_TAG:
                super.onComplete2(url, id, msg, baseBean);
                break;
            case REQUEST_PAY_ORDER_TAG:
                hideLoadingDialog();
                confirmPayView.setEnabled(true);
                ToastUtil.show(this, HaloMerchantApplication.getInstance().getString(R.string.no_network_please_check));
                break;
        }
    }
}
