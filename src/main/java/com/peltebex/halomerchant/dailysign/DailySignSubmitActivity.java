/*
 * Lets the user enter up to 40 characters and submit them as a XUYUAN or a HUANYUAN sign, chosen
 * by the "type" extra; HUANYUAN also uses the "id" and "sign_in_dkp" extras from startWithSign. On
 * load it fetches global statistics to draw the dkp_total digits and pick the submit button image.
 * Submitting posts the text to SIGN_LIST_URL or SIGN_SAVE_URL, and every reply is routed by its
 * request tag in onSuccess2. A successful submit broadcasts "halo_housedaily_sign_changed", which
 * DailySignHomeActivity listens for, then shows a result dialog whose dismissal finishes this
 * screen.
 */
package com.peltebex.halomerchant.dailysign;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.dailysign.a.HuanyuanSignDialog;
import com.peltebex.halomerchant.dailysign.a.XuyuanSignDialog;
import com.peltebex.halomerchant.dailysign.bean.DailySignResultBean;
import com.peltebex.halomerchant.dailysign.bean.DailySignStatisticsBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

public class DailySignSubmitActivity extends HaloBaseHttpAppActivity{

    /**
     * Values of the "type" extra; signType is compared against these with equals, so any other
     * value matches neither mode.
     */
    public static final String XUYUAN = "xuyuan";
    public static final String HUANYUAN = "huanyuan";

    private EditText contentInput;
    private TextView lengthCounter;
    private LinearLayout dkpContainer;
    private ImageView submitButton;
    private ImageView backButton;

    /**
     * 是否许愿或者还愿的类型
     */
    private String signType = XUYUAN;

    private String signId;

    /**
     * initView replaces this default with the extra, so it becomes null when launched through
     * start; it is only read in HUANYUAN mode in updateSubmitButton.
     */
    private String signInDkp = "0";

    /**
     * 全局统计的数据
     */
    private DailySignStatisticsBean statistics;

    /**
     * 签单的数据
     */
    private DailySignResultBean result;

    /**
     * 许愿的弹框显示
     */
    private XuyuanSignDialog xuyuanDialog;

    /**
     * 还愿的弹框显示
     */
    private HuanyuanSignDialog huanyuanDialog;

    /**
     * One tag per request kind; onSuccess2 compares requestCode against these to decide which
     * branch handles a reply.
     */
    private final String requestStatisticsTag;
    private final String requestXuyuanTag;
    private final String requestHuanyuanTag;

    public DailySignSubmitActivity() {
        requestStatisticsTag = "request_sign_statistics";
        requestXuyuanTag = "request_xuyuan";
        requestHuanyuanTag = "request_huanyuan";

    }

    public static void start(Activity activity, String type) {
        Intent intent = new Intent(activity, DailySignSubmitActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Unlike start, also passes the sign id, sent as a URL part by submitHuanyuan, and
     * sign_in_dkp, which updateSubmitButton uses in HUANYUAN mode.
     */
    public static void startWithSign(Activity activity, String type, String id, String signInDkp) {
        Intent intent = new Intent(activity, DailySignSubmitActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("sign_in_dkp", signInDkp);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_submit_dailysign);
    }

    @Override
    public void initView() {
        super.initView();
        centerTitleView.setText("签单神庙");
        // Extras are read before the views are wired because initContentHint at the end of this
        // method depends on signType.
        signId = getIntent().getStringExtra("id");
        signType = getIntent().getStringExtra("type");
        signInDkp = getIntent().getStringExtra("sign_in_dkp");
        contentInput = (EditText) findViewById(R.id.et_content);
        lengthCounter = (TextView) findViewById(R.id.tv_centent_length);
        dkpContainer = (LinearLayout) findViewById(R.id.ll_dkp);
        submitButton = (ImageView) findViewById(R.id.tv_btn_submit);
        backButton = (ImageView) findViewById(R.id.tv_btn_back_level);
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: pasting 45 characters cuts the text to the first 40 and calls setText.
                // That fires this method again with length 40, takes the else branch and shows
                // "40/40"; setSelection keeps the cursor at the end.
                if (s.toString().length() > 40) {
                    String truncated = s.toString().substring(0, 40);
                    contentInput.setText(truncated);
                    contentInput.setSelection(truncated.length());
                } else {
                    lengthCounter.setText(s.toString().length() + "/40");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initContentHint();
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        requestStatistics(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each field holds the latest dialog created; dismissing here closes any dialog still open
        // when the activity is destroyed.
        if(xuyuanDialog!=null){
            xuyuanDialog.dismiss();
        }
        if(huanyuanDialog!=null){
            huanyuanDialog.dismiss();
        }
    }

    private void showXuyuanDialog() {
        // The dialog is built from result.data, so it needs a successful reply first; its
        // dismissal finishes the activity, which ends the screen after a submit.
        if(result==null){
            return;
        }
        xuyuanDialog = new XuyuanSignDialog(this, result.data.score,
                result.data.title, result.data.subtitle);
        xuyuanDialog.show(-1, -1, false, -1, false, Gravity.CENTER, true);
        xuyuanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    private void showHuanyuanDialog() {
        // Same flow as showXuyuanDialog, but with the HUANYUAN dialog class and its own show
        // arguments.
        if(result==null){
            return;
        }
        huanyuanDialog = new HuanyuanSignDialog(this, result.data.score,
                result.data.title, result.data.subtitle);
        huanyuanDialog.show(255, true, false, -1, false, Gravity.CENTER, true);
        huanyuanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    private void initContentHint() {
        if(XUYUAN.equals(signType)){
            contentInput.setHint("这位施主您的愿望是...");
        }else if(HUANYUAN.equals(signType)){
            contentInput.setHint("施主您太执着了，日行一善足矣...");
        }
    }

    /**
     * 显示DKP的分数
     */
    private void showDkpDigits(String dkp_total) {
        // Clearing first keeps repeated calls from appending. Example: "1205" becomes four
        // TextViews, '1', '2', '0', '5', each with text sized from 45dp, and every view after the
        // first gets a 3dp left margin.
        dkpContainer.removeAllViews();
        for(int i=0;i<dkp_total.length();i++){
            char c = dkp_total.charAt(i);
            TextView textView=new TextView(this);
            textView.setText(String.valueOf(c));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(HaloMerchantApplication.getInstance(), 45.0F));
            textView.setTextColor(Color.parseColor("#fef9e7"));
            textView.setBackgroundResource(R.drawable.bg_integral_dailysign);
            textView.setGravity(Gravity.CENTER);
            if(i!=0){
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = DensityUtil.dp2px(HaloMerchantApplication.getInstance(), 3.0F);
                textView.setLayoutParams(lp);
            }
            dkpContainer.addView(textView);
        }
    }

    private boolean validateContent() {
        boolean flag = true;
        // Only emptiness is checked, so whitespace-only text passes; the 40-character cap is
        // enforced by the text watcher, not here.
        if (TextUtils.isEmpty(contentInput.getText().toString())) {
            ToastUtil.show(HaloMerchantApplication.getInstance(), "内容不能为空");
            flag = false;
        }
        return flag;
    }

    /**
     * 确认提交按钮
     */
    private void onSubmitClick() {
        // Both submit paths pass true; a signType matching neither constant sends nothing.
        if(XUYUAN.equals(signType)){
            submitXuyuan(true);
        }else if(HUANYUAN.equals(signType)){
            submitHuanyuan(true);
        }
    }

    /**
     * 请求统计DKP值
     */
    private void requestStatistics(boolean firstRequest) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, firstRequest ? 3001 : 3002, 5002, requestStatisticsTag, entity, ApiConfig.SIGN_STATISTICS_URL, DailySignStatisticsBean.class, this);
    }

    /**
     * 提交许愿
     */
    private void submitXuyuan(boolean firstRequest) {
        if (!validateContent()) {
            return;
        }
        // The transparent loading view is hidden in onSuccess2 for both outcomes of the submit
        // reply.
        showTransparentLoading();
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("content",contentInput.getText().toString()).build();
        HaloHttpClient.getInstance(this).sendRequest(2002, 4001, firstRequest ? 3001 : 3002, 5002, requestXuyuanTag, entity, ApiConfig.SIGN_LIST_URL, DailySignResultBean.class, this);
    }

    private void submitHuanyuan(boolean firstRequest) {
        if (!validateContent()) {
            return;
        }
        showTransparentLoading();
        // signId is null when the screen was opened through start rather than startWithSign.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("content",contentInput.getText().toString()).addUrlPart("id",signId).build();
        HaloHttpClient.getInstance(this).sendRequest(2004, 4001, firstRequest ? 3001 : 3002, 5002, requestHuanyuanTag, entity, ApiConfig.SIGN_SAVE_URL, DailySignResultBean.class, this);
    }

    @Override
    public void onSuccess2(String requestCode, int code, String result, BaseHaloBean baseHaloBean) {
        super.onSuccess2(requestCode, code, result, baseHaloBean);
        if(requestStatisticsTag.equals(requestCode)){
            // On success the button and digits are updated before the loading view is hidden; on
            // failure the no-network view replaces the screen.
            if ("1".equals(baseHaloBean.iRet)) {
                statistics=(DailySignStatisticsBean)baseHaloBean;
                updateSubmitButton();
                hideLoading();
            }else {
                ToastUtil.show(HaloMerchantApplication.getInstance(), baseHaloBean.info);
                showNoNetwork();
            }
        }else if(requestXuyuanTag.equals(requestCode)){
            hideTransparentLoading();
            if ("1".equals(baseHaloBean.iRet)) {
                // this is needed because the String parameter named result shadows the field.
                this.result=(DailySignResultBean)baseHaloBean;
                // The broadcast goes out before the dialog appears, so DailySignHomeActivity
                // starts refreshing while the dialog is still shown.
                BroadcastManager.getInstance().sendBroadcast(DailySignSubmitActivity.this, "halo_housedaily_sign_changed");
                showXuyuanDialog();
            }else {
                ToastUtil.show(HaloMerchantApplication.getInstance(), baseHaloBean.info);
            }
        }else if(requestHuanyuanTag.equals(requestCode)){
            hideTransparentLoading();
            if ("1".equals(baseHaloBean.iRet)) {
                this.result=(DailySignResultBean)baseHaloBean;
                BroadcastManager.getInstance().sendBroadcast(DailySignSubmitActivity.this, "halo_housedaily_sign_changed");
                showHuanyuanDialog();
            }else {
                ToastUtil.show(HaloMerchantApplication.getInstance(), baseHaloBean.info);
            }
        }
    }

    private void updateSubmitButton() {
        showDkpDigits(statistics.data.dkp_total);
        //当是还愿的时候会传递sign_in_dkp字段
        if(HUANYUAN.equals(signType)){
            statistics.data.sign_in_dkp=signInDkp;
        }
        // "0" selects the "_no" image for the current mode; any other value, including null,
        // selects the normal image. Only the image changes, and the click listener stays active
        // either way.
        if("0".equals(statistics.data.sign_in_dkp)){
            if(XUYUAN.equals(signType)){
                submitButton.setImageResource(R.drawable.btn_dailysign_detail_xuyuan_no);
            }else if(HUANYUAN.equals(signType)){
                submitButton.setImageResource(R.drawable.btn_dailysign_detail_huanyuan_no);
            }
        }else{
            if(XUYUAN.equals(signType)){
                submitButton.setImageResource(R.drawable.btn_dailysign_detail_xuyuan);
            }else if(HUANYUAN.equals(signType)){
                submitButton.setImageResource(R.drawable.btn_dailysign_detail_huanyuan);
            }
        }
    }
}
