/*
 * Runs the entire-rent service verification screen. The user enters a partner phone number,
 * requests an SMS code, submits the phone and code for checking, then pays a deposit through
 * Ping++ with Alipay or WeChat. Requests go through HaloHttpClientV2 with this activity as the
 * callback, and onSuccess2 and onComplete2 route each reply by its request tag. stateLayout shows
 * the second step after a valid check, then a success or failure panel once the payment result
 * arrives in onActivityResult. The result code 8201 is set both on a valid check and after a
 * successful payment.
 */
package com.peltebex.halomerchant.entirerent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.entirerent.bean.EntireCheckBean;
import com.peltebex.halomerchant.entirerent.dialog.PayDialog;
import com.peltebex.halomerchant.goodsorder.bean.PayOrderBean;
import com.peltebex.halomerchant.login.bean.VerCodeBean;
import com.pingplusplus.android.Pingpp;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClientV2;
import library.ui.util.ClickUtils;
import library.ui.util.PhoneFormatUtils;

/**
 * 整租服务认证
 */
public class EntireAuthenticationActivity extends HaloBaseHttpAppActivity {
    /**
     * Request tags that onSuccess2 and onComplete2 switch on to route each reply.
     */
    public static final String REQUEST_PAY_ORDER = "request_pay_order";
    private static final String ENTIRE_CODE_REQUEST = "request_entire_code";
    private static final String ENTIRE_REQUEST = "request_entire";
    /**
     * Intent extra keys written by start and read back in setupContent.
     */
    private static final String STEP_KEY = "step";
    /** 质保金*/
    private static final String DEPOSIT_KEY = "deposit";

    private  LinearLayout stepOneLayout;
    private LinearLayout stepTwoLayout;
    private LinearLayout successLayout;
    private LinearLayout failedLayout;
    private TextView statusView;
    private TextView payView;
    private TextView successSeeView;
    private TextView failedWriteView;
    /**伴侣手机号、 验证码*/
    private EditText phoneInput,codeInput;
    /**获取验证码*/
    private TextView codeView;
    private TextView moneyView;
    /**
     * Step code from the intent. Only "1" changes the first panel shown in loadData, and the retry
     * after a failed payment resets it to "1".
     */
    private String step;
    private String deposit;

    /**整租跳转 -Activity*/
    public static void start(Activity activity,String step, String deposit) {
        // Opens this screen for a result with request code 9, so the caller's onActivityResult
        // receives the 8201 result set here.
        Intent intent = new Intent(activity, EntireAuthenticationActivity.class);
        intent.putExtra(STEP_KEY, step);
        intent.putExtra(DEPOSIT_KEY, deposit);
        activity.startActivityForResult(intent, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_entire_authentication);
    }

    @Override
    public void initView() {
        stepOneLayout = ViewUtil.findView(rootView,R.id.llStepOne);
        stepTwoLayout = ViewUtil.findView(rootView,R.id.llStepSecond);
        successLayout = ViewUtil.findView(rootView,R.id.llEntireSuccess);
        failedLayout = ViewUtil.findView(rootView,R.id.llEntireFailed);
        codeView = ViewUtil.findView(rootView,R.id.tvGetCode);
        moneyView = ViewUtil.findView(rootView,R.id.tvMoney);
        failedWriteView = ViewUtil.findView(rootView,R.id.tvEntireFailedWrite);
        successSeeView = ViewUtil.findView(rootView,R.id.tvEntireSuccessSee);
        phoneInput = ViewUtil.findView(rootView,R.id.etPartnerPhone);
        codeInput = ViewUtil.findView(rootView,R.id.etCode);
        ViewUtil.findView(rootView,R.id.tvEntire).setOnClickListener(this);
        payView = ViewUtil.findView(rootView,R.id.tvPayEntire);
        payView.setOnClickListener(this);
        ViewUtil.findView(rootView,R.id.tvEntireSuccessSee).setOnClickListener(this);
        ViewUtil.findView(rootView,R.id.tvEntireFailedWrite).setOnClickListener(this);
        ViewUtil.findView(rootView,R.id.tvGetCode).setOnClickListener(this);

    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText("整租服务认证");
        step = getIntent().getStringExtra(STEP_KEY);
        deposit = getIntent().getStringExtra(DEPOSIT_KEY);
        // A 60-second countdown that ticks every second. With 42,300 ms left the button reads
        // "42s", because the division truncates. When the countdown ends, the button and phone
        // field become usable again.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeView.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                codeView.setTextColor(ContextCompat.getColor(EntireAuthenticationActivity.this, R.color.a666666));
                codeView.setText("重新获取");
                codeView.setClickable(true);
                phoneInput.setEnabled(true);
                countDownTimer.cancel();
            }
        };

    }

    @Override
    public void loadData() {
        super.loadData();
        // Only step "1" jumps straight to the second step; "0" and "2" leave the layout's default
        // panel.
        if("0".equals(step)){

        }else if("1".equals(step)){
            stateLayout.showView(stepTwoLayout);
        }else if("2".equals(step)){

        }
        if(!TextUtils.isEmpty(deposit)){
            // The deposit is shown as received, so "500" becomes "¥500"; an empty or missing extra
            // leaves the layout's own text.
            moneyView.setText("¥"+deposit);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tvEntire://整租认证
                requestCertification();
                break;
            case R.id.tvGetCode://获取验证码
                requestVerifyCode();
                break;
            case R.id.tvPayEntire://支付
                // Each pay option requests a charge with its channel name, "alipay" or "wx", and
                // closes the sheet.
                new PayDialog(EntireAuthenticationActivity.this, new PayDialog.PayListener() {
                    @Override
                    public void onAliPay(PayDialog payDialog) {
                        requestPayOrder("alipay");
                        payDialog.dismiss();
                    }

                    @Override
                    public void onWeixinPay(PayDialog payDialog) {
                        requestPayOrder("wx");
                        payDialog.dismiss();
                    }
                })
                        .show(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
                break;
        }

    }

    //获取验证码
    private void requestVerifyCode() {
        HLRequestParamsEntity apiParams = buildCodeParams();
        // Null means validation has already shown a toast, so nothing is locked or sent.
        if(null == apiParams){
            return;
        }
        // Locks the code button and phone field for the countdown; onFinish unlocks both after 60
        // s.
        codeView.setTextColor(ContextCompat.getColor(this, R.color.app_theme_main_color));
        codeView.setGravity(Gravity.CENTER);
        codeView.setClickable(false);
        codeView.setText("60s");
        phoneInput.setEnabled(false);
        countDownTimer.start();
        HaloHttpClientV2.getInstance(this)
                .sendRequest(2001, 4002,ENTIRE_CODE_REQUEST,apiParams, ApiConfig.PHONE_URL, VerCodeBean.class, this);
    }

    //获取整租
    private void requestCertification() {
        // The waiting dialog is closed only after the phone and code pass validation.
        HLRequestParamsEntity apiParams = buildCertificationParams();
        if(null == apiParams){
            return;
        }
        hideTransparentLoading();
        HaloHttpClientV2.getInstance(this)
                .sendRequest(2002, 4001,ENTIRE_REQUEST,apiParams, ApiConfig.CANG_CERTIFICATION_PHONE_URL, EntireCheckBean.class, this);
    }
    /**伴侣手机号*/
    private HLRequestParamsEntity buildCodeParams(){
        HLRequestParamsEntity apiParams = new HLRequestParamsEntity();
        // The phone is trimmed and must be non-empty and pass PhoneFormatUtils; each failed check
        // shows its own toast and returns null.
        String phoneInputString = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneInputString)) {
            ToastUtil.showToast(this, "请输入您的手机号");
            return null;
        }
        if(!PhoneFormatUtils.isPhoneNumber(phoneInputString)){
            ToastUtil.showToast(this, "请输入正确的手机号");
            return null;
        }
        // type is added as a URL part and phone as a request parameter.
        apiParams.addUrlPart("type", "cert");
        apiParams.add("phone", phoneInputString);
        return apiParams.build();
    }

    /**获取整租*/
    private HLRequestParamsEntity buildCertificationParams() {
        HLRequestParamsEntity apiParams = new HLRequestParamsEntity();
        String phoneInputString = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneInputString)) {
            ToastUtil.showToast(this, "请输入您的手机号");
            return null;
        }
        if(!PhoneFormatUtils.isPhoneNumber(phoneInputString)){
            ToastUtil.showToast(this, "请输入正确的手机号");
            return null;
        }
        /**验证码*/
        String codeString = codeInput.getText().toString().trim();
        // The code is only checked for emptiness.
        if (TextUtils.isEmpty(codeString)) {
            ToastUtil.showToast(this, "请输入验证码");
            return null;
        }
        apiParams.add("phone", phoneInputString);
        apiParams.add("code", codeString);
        return apiParams.build();
    }
    /**
     * 请求支付订单
     */
    private void requestPayOrder(String method){

        // Disabled until a reply arrives; onSuccess2, onComplete2 and the payment result each
        // re-enable it.
        payView.setEnabled(false);
        HLRequestParamsEntity apiParams = new HLRequestParamsEntity().add("type", method).build();
        HaloHttpClientV2.getInstance(this)
                .sendRequest(2002, 4001, REQUEST_PAY_ORDER, apiParams, ApiConfig.CANG_CERTIFICATION_PAY_URL, PayOrderBean.class, this);
    }


    @Override
    public void onSuccess2(String requestTag, int resultCode, String msg, BaseHaloBean baseBean) {
        switch (requestTag){
            case REQUEST_PAY_ORDER:
                payView.setEnabled(true);
                // iRet "1" marks success. A non-empty charge string is handed to Ping++, and its
                // outcome comes back through onActivityResult.
                if("1".equals(baseBean.iRet)) {
                    PayOrderBean bean = (PayOrderBean) baseBean;
                    if (bean.data != null && !TextUtils.isEmpty(bean.data.charge)) {
                        Pingpp.createPayment(this, bean.data.charge);
                    }
                }else {
                    ToastUtil.showToast(EntireAuthenticationActivity.this, baseBean.info);

                }
                break;
            case ENTIRE_REQUEST://整租
                hideLoadingDialog();
                if ("1".equals(baseBean.iRet)) {
                    EntireCheckBean entireCheckBean = (EntireCheckBean) baseBean;
                    // is_valid "1" accepts the phone and code: the result is set and the second
                    // step is shown. Any other non-empty value shows the server's info text.
                    if(entireCheckBean != null && !TextUtils.isEmpty(entireCheckBean.data.is_valid)){
                        if("1".equals(entireCheckBean.data.is_valid)){
                            setResult(8201);
                            stateLayout.showView(stepTwoLayout);
                        }else {
                            //提示
                            ToastUtil.showToast(this, baseBean.info);
                        }
                    }
                } else {//提示
                    ToastUtil.showToast(this, baseBean.info);
                }
                break;
            default:
                break;
        }
    }

    private void  showCallPhoneDialog(Context con, final String telPhone){
        // autoDismiss is off, so each button dismisses the dialog itself. The positive button
        // opens the dialer prefilled with the number; it does not place the call.
        new MaterialDialog.Builder(con)
                .titleColorRes(R.color.black)
                .contentColorRes(R.color.app_theme_main_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(true)
                .title("致电商家：")
                .content(telPhone)
                .positiveColor(ContextCompat.getColor(con, R.color.app_theme_main_color))
                .negativeColor(ContextCompat.getColor(con, R.color.app_theme_main_color))
                .positiveText("拨打电话")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + telPhone);
                        intent.setData(data);
                        con.startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).build().show();
    }

    @Override
    public void onComplete2(String requestTag, int statusCode, String message, BaseHaloBean baseBean) {
        switch (requestTag){
            // These three tags share the same handling: re-enable pay and show the no-network
            // message. Other tags go to the base class.
            case ENTIRE_REQUEST:
            case ENTIRE_CODE_REQUEST:
            case REQUEST_PAY_ORDER:
                payView.setEnabled(true);
                ToastUtil.showToast(EntireAuthenticationActivity.this, HaloMerchantApplication.getInstance().getString(R.string.no_network_please_check));
                break;
            default:
                super.onComplete2(requestTag, statusCode, message, baseBean);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reattaches the pay click listener on every activity result.
        payView.setOnClickListener(this);
        // pay_result is read from the extras only for the Ping++ request code with RESULT_OK;
        // other results leave the screen unchanged.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {

            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                switch (result) {
                    case "success":
                        // On success, a blocking dialog shows for 1000 ms. After that the success
                        // panel appears, 8201 is set, and the view button closes the screen.
                        showLoadingDialog("正在审核,请勿做其他操作");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                payView.setEnabled(true);
                                stateLayout.showView(successLayout);
                                hideDialog();
                                setResult(8201);
                                successSeeView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A click within 800 ms of the previous one is dropped.
                                        if (ClickUtils.isFastDoubleClick(800)) {//防重复点击
                                            return;
                                        }
                                        finish();
                                    }});
                            }
                        }, 1000);
                        break;
                    // Failure, cancellation and invalid payment share the failure panel. Its retry
                    // resets step to "1" and reruns loadData, which returns to the second step.
                    case "fail":
                    case "cancel":
                    case "invalid":
                        payView.setEnabled(true);
                        stateLayout.showView(failedLayout);
                        failedWriteView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ClickUtils.isFastDoubleClick(800)) {//防重复点击
                                    return;
                                }
                                step = "1";
                                loadData();
                            }
                        });
                        ViewUtil.findView(rootView,R.id.phoneTextView).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Offers the dialer prefilled with a fixed service number.
                                showCallPhoneDialog(EntireAuthenticationActivity.this,"4001234567");
                            }
                        });
                        break;
                }
            }
        }
    }
}
