/*
 * Shows a QR code for paying an order and polls the server until the payment is reported done.
 * loadData requests the code for the order id taken from the intent. A successful reply shows the
 * amount and the image and schedules pollRunnable after 3000 ms. Each status reply then either
 * posts MSG_PAY_SUCCESS or schedules another check 3000 ms later. On MSG_PAY_SUCCESS the handler
 * broadcasts a refresh, opens PaySuccessActivity with the order id and amount, and finishes;
 * onDestroy drops anything still pending.
 */
package com.peltebex.halomerchant.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.order.bean.PayCheckBean;
import com.peltebex.halomerchant.order.bean.PayQuickMarkBean;
import com.peltebex.halomerchant.view.LoadingImageView;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

/**
 * 扫码收款
 */
public class MoneyQuickMarkActivity extends HaloBaseHttpAppActivity {
    private static final String REQUEST_PAY_QUICK_MARK_TAG = "request_pay_quick_mark_data";
    /**
     * Tag for the repeated status checks; only replies under this tag continue the polling chain.
     */
    private static final String REQUEST_CHECK_PAY_STATUS_TAG = "request_check_pay_status";
    private static final String ORDER_ID_KEY = "order_id";

    /**
     * Message code handled in handleMessage and cleared in onDestroy.
     */
    private static final int MSG_PAY_SUCCESS = 0x1000;

    private TextView amountText;
    private LoadingImageView qrCodeView;

    private String orderId;
    /**
     * Set from the QR code reply before polling starts, then passed on to PaySuccessActivity.
     */
    private String amount;

    /**
     * The no-argument Handler runs on the looper of the thread that creates the activity. It
     * carries both the delayed poll callbacks and the success message, so onDestroy can cancel
     * them together.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PAY_SUCCESS) {
                BroadcastManager.getInstance().sendBroadcast(MoneyQuickMarkActivity.this, "halo_houseneed_refresh_order_plan_detail");
                PaySuccessActivity.start(MoneyQuickMarkActivity.this, orderId, amount);
                finish();
            }
        }
    };

    /**
     * The caller must pass an Activity, since the Context is cast to apply the slide transition.
     */
    public static void start(Context activity, String orderId) {
        Intent intent = new Intent(activity, MoneyQuickMarkActivity.class);
        intent.putExtra(ORDER_ID_KEY, orderId);
        activity.startActivity(intent);
        ((Activity) activity).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_order_money_quickmark);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Pads the title frame below the status bar and switches the status bar to light
        // (non-dark) icons.
        ImmersionBar.setTitleBar(this, ViewUtil.findView(rootView, R.id.frameTitle));
        statusBarConfig.statusBarDarkFont(false).init();
    }

    @Override
    public void initView() {
        amountText = findViewById(R.id.tv_pay_money);
        qrCodeView = findViewById(R.id.iv_qr_code);
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText("收款");
        orderId = getIntent().getStringExtra(ORDER_ID_KEY);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        // Without an order id no request is sent, so no QR code appears and polling never starts.
        if (!TextUtils.isEmpty(orderId)) {
            requestQuickMark(orderId);
        }
    }

    private void requestQuickMark(String orderId) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        // Targets ORDER_LIST_URL with the parts "id"/orderId and "pay", plus the body field zhb.
        entity.addUrlPart("id", orderId).addUrlPart("pay").add("zhb", "zhb").build();
        HaloHttpClient.getInstance(this)
                .sendRequest(
                        2002,
                        4001,
                        3002,
                        5004,
                        REQUEST_PAY_QUICK_MARK_TAG,
                        entity,
                        ApiConfig.ORDER_LIST_URL,
                        PayQuickMarkBean.class,
                        this);
    }

    private void checkPayStatus(String orderId) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        // Uses the same base URL with "id"/orderId, "receipt" and "status", through the shorter
        // sendRequest overload that takes two request codes.
        entity.addUrlPart("id", orderId).addUrlPart("receipt").addUrlPart("status").build();
        HaloHttpClient.getInstance(this)
                .sendRequest(
                        2001,
                        4001,
                        REQUEST_CHECK_PAY_STATUS_TAG,
                        entity,
                        ApiConfig.ORDER_LIST_URL,
                        PayCheckBean.class,
                        this);
    }

    @Override
    public void onSuccess2(String request, int requestCode, String message, BaseHaloBean data) {
        super.onSuccess2(request, requestCode, message, data);
        if (REQUEST_PAY_QUICK_MARK_TAG.equals(request)) {
            hideLoading();
            if ("1".equals(data.iRet)) {
                PayQuickMarkBean payQuickMarkBean = (PayQuickMarkBean) data;
                // A reply without data returns before pollRunnable is scheduled, so no status
                // check is ever made.
                if (payQuickMarkBean.data == null) {
                    return;
                }
                amount = payQuickMarkBean.data.amount;
                amountText.setText("¥ " + amount);
                qrCodeView.loadImage(payQuickMarkBean.data.pay_url, LoadingImageView.Type.MIDDLE);
                // Starts the polling chain; the first check runs 3 seconds after the QR code is
                // shown.
                handler.postDelayed(pollRunnable, 3000);
            } else {
                ToastUtil.show(this, data.info);
            }
        } else if (REQUEST_CHECK_PAY_STATUS_TAG.equals(request)) {
            if ("1".equals(data.iRet)) {
                PayCheckBean payCheckBean = (PayCheckBean) data;
                // For example, status "0" posts pollRunnable again for 3 seconds later, while "1"
                // ends the chain. A reply whose iRet is not "1" shows a toast and does not
                // reschedule, which also stops polling.
                if ("1".equals(payCheckBean.data.status)) {
                    handler.sendEmptyMessage(MSG_PAY_SUCCESS);
                } else {
                    handler.postDelayed(pollRunnable, 3000);
                }
            } else {
                ToastUtil.show(this, data.info);
            }
        }
    }

    /**
     * Each run sends one status request, and the next run is scheduled only from that request's
     * reply, so checks follow one another instead of overlapping.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            checkPayStatus(orderId);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both the success message and any waiting poll, so nothing opens
        // PaySuccessActivity or sends a request after the activity is destroyed.
        if (handler != null) {
            handler.removeMessages(MSG_PAY_SUCCESS);
            handler.removeCallbacks(pollRunnable);
            handler = null;
        }
    }

    @Override
    protected boolean isStatusBarViewEnabled() {
        return false;
    }
}
