/*
 * Collects a payment amount and an optional remark for an order and submits them as a receipt
 * request; on success it hands over to MoneyQuickMarkActivity. startWithOrderId opens the screen
 * with no amount, which leaves the launch button in create mode. startWithPayDetails also passes a
 * pay order id, an amount and a remark, which prefill the form and switch to edit mode. initView
 * finds the views and wires the button watcher, and setupContent reads the extras and picks the
 * mode. submitCollect then sends the request, whose reply comes back through onSuccess2 under
 * REQUEST_ORDER_PAY_TAG.
 */
package com.peltebex.halomerchant.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.TextViewHelper;

public class MoneyCollectActivity extends HaloBaseHttpAppActivity {

    /**
     * Sent with every submit, whether create or edit, and matched in onSuccess2 to pick out this
     * screen's reply.
     */
    private static final String REQUEST_ORDER_PAY_TAG = "request_order_pay_new_data";
    private static final String REQUEST_EDIT_ORDER_PAY_TAG = "request_edit_order_pay_new_data";
    /**
     * Intent extra keys shared by both start methods and read back in setupContent.
     */
    private static final String ORDER_ID_KEY = "order_id";
    private static final String PAY_ORDER_ID_KEY = "pay_order_id";
    private static final String AMOUNT_KEY = "amount";
    private static final String REMARK_KEY = "remark";

    private LinearLayout payLayout;
    private LinearLayout successLayout;
    private TextView launchButton;
    private EditText moneyInput;
    private EditText remarkInput;

    private String orderId;
    /**
     * Null when opened with startWithOrderId; it is only read in edit mode, where it becomes the
     * "id" URL part.
     */
    private String payOrderId;

    /**
     * The caller must pass an Activity, because the Context is cast to Activity to apply the slide
     * transition.
     */
    public static void startWithOrderId(Context activity, String orderId) {
        Intent intent = new Intent(activity, MoneyCollectActivity.class);
        intent.putExtra(ORDER_ID_KEY, orderId);
        activity.startActivity(intent);
        ((Activity) activity).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * A non-empty amount makes setupContent prefill the form and submit in edit mode. An empty or
     * null amount behaves like startWithOrderId.
     */
    public static void startWithPayDetails(Context activity, String payOrderId, String orderId, String amount, String remark) {
        Intent intent = new Intent(activity, MoneyCollectActivity.class);
        intent.putExtra(PAY_ORDER_ID_KEY, payOrderId);
        intent.putExtra(ORDER_ID_KEY, orderId);
        intent.putExtra(AMOUNT_KEY, amount);
        intent.putExtra(REMARK_KEY, remark);
        activity.startActivity(intent);
        ((Activity) activity).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_order_money_collect);
    }

    @Override
    public void initView() {
        payLayout = findViewById(R.id.ll_collect_pay);
        launchButton = findViewById(R.id.tv_launch_collect);
        moneyInput = findViewById(R.id.et_collect_money_number);
        // Keeps the launch button in step with the amount field: any text enables it at full
        // opacity, and an empty field disables it at half opacity.
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole new content, so deleting the last character disables the button
                // again.
                if (!TextUtils.isEmpty(s)) {
                    launchButton.setEnabled(true);
                    launchButton.setAlpha(1);
                } else {
                    launchButton.setEnabled(false);
                    launchButton.setAlpha((float) 0.5);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        moneyInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
        remarkInput = findViewById(R.id.et_collect_money_remark);
    }

    @Override
    public void setupContent() {
        super.setupContent();
        // Either extra may be null, depending on which start method opened the screen.
        orderId = getIntent().getStringExtra(ORDER_ID_KEY);
        payOrderId = getIntent().getStringExtra(PAY_ORDER_ID_KEY);
        centerTitleView.setText("收款");

        String amount = getIntent().getStringExtra(AMOUNT_KEY);
        String remark = getIntent().getStringExtra(REMARK_KEY);
        // The mode depends on the amount extra alone. For example, amount "100" wires
        // submitCollect(orderId, false), and a missing amount wires submitCollect(orderId, true).
        // This needs moneyInput and launchButton already found by initView.
        if (!TextUtils.isEmpty(amount)) {
            setTextAndSelectEnd(moneyInput,amount);
            launchButton.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    submitCollect(orderId, false);
                }
            });
        } else {
            launchButton.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    submitCollect(orderId, true);
                }
            });
        }
        TextViewHelper.setTextWithFallbackVisibility(remarkInput, remark, false);
    }

    /**
     * Builds the receipt parameters from the current field values; with create false, payOrderId
     * is added as the "id" URL part first. An empty amount shows a toast and returns before any
     * loading indicator or request, so nothing needs undoing.
     */
    private void submitCollect(String orderId, boolean create) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        if (!create) {
            entity.addUrlPart("id", payOrderId);
        }
        entity.add("order_id", orderId);
        String money = moneyInput.getText().toString();
        if (TextUtils.isEmpty(money)) {
            ToastUtil.show(this, "请输入金额");
            return;
        }
        entity.add("amount", money);
        entity.add("remark", remarkInput.getText().toString());
        // Shown only after validation passes; onSuccess2 hides it for this tag whatever iRet says.
        showTransparentLoading();
        // Only the first request code differs between create (2002) and edit (2004). Tag, URL and
        // response class are the same, so one onSuccess2 branch serves both.
        HaloHttpClient.getInstance(this).sendRequest(
                create ? 2002 : 2004,
                4001,
                3002,
                5004,
                REQUEST_ORDER_PAY_TAG,
                entity,
                ApiConfig.ORDER_RECEIPT_URL,
                BaseHaloBean.class,
                this);
    }

    @Override
    public void onSuccess2(String tag, int statusCode, String message, BaseHaloBean data) {
        super.onSuccess2(tag, statusCode, message, data);
        if (REQUEST_ORDER_PAY_TAG.equals(tag)) {
            hideTransparentLoading();
            // iRet "1" counts as success: the plan detail refresh is broadcast, the QR screen
            // opens for the same order and this screen finishes. Any other value shows the
            // server's info text and keeps the form for another try.
            if ("1".equals(data.iRet)) {
                BroadcastManager.getInstance().sendBroadcast(this, "halo_houseneed_refresh_order_plan_detail");
                MoneyQuickMarkActivity.start(this, orderId);
                finish();
            } else {
                ToastUtil.show(this, data.info);
            }
        }
    }

    /**
     * Swaps the entry layout for the success layout and writes the amount into its money text;
     * successLayout is looked up here rather than in initView.
     */
    private void showCollectSuccess(String amount) {
        payLayout.setVisibility(View.GONE);
        successLayout = findViewById(R.id.ll_collect_success);
        successLayout.setVisibility(View.VISIBLE);
        TextView moneyText = successLayout.findViewById(R.id.tv_pay_money);
        moneyText.setText(amount);
        TextView finishButton = successLayout.findViewById(R.id.tv_collect_finish);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

}
