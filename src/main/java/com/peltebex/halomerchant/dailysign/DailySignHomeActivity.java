/*
 * Shows the daily sign landing screen. It fetches today's and total counts from the statistics
 * endpoint and shows them in two labels, and its two icons lead to the sign list pager and to the
 * submit screen in XUYUAN mode. The request starts in loadData, and the reply comes back through
 * onSuccess2, matched by requestTag. A LocalReceiver registered in initView listens for
 * "halo_housedaily_sign_changed", which DailySignSubmitActivity sends after a successful submit,
 * and reruns the same request so the counts are current when the user returns. onDestroy removes
 * the receiver again.
 */
package com.peltebex.halomerchant.dailysign;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.dailysign.bean.DailySignStatisticsBean;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

public class DailySignHomeActivity extends HaloBaseHttpAppActivity {

    private ImageView huanyuanIcon;
    private ImageView xuyuanIcon;

    private TextView xuyuanText;
    private TextView huanyuanText;

    /**
     * 签单神庙的返回数据
     */
    private DailySignStatisticsBean statistics;

    /**
     * Compared in onSuccess2 to pick the statistics reply out of any other response delivered to
     * this activity; it is final, so the constructor is its only assignment.
     */
    private final String requestTag;
    private LocalReceiver receiver;

    public DailySignHomeActivity(){
        requestTag= "request_sign_statistics";
    }

    /**
     * overridePendingTransition must follow startActivity to apply the right-to-left slide to this
     * transition.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DailySignHomeActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_daily_sign);
    }

    @Override
    public void initView() {
        super.initView();
        // Registers the change receiver. The null check in registerSignReceiver keeps a second
        // call from registering it twice.
        registerSignReceiver();
        centerTitleView.setText("签单神庙");
        xuyuanIcon = (ImageView) findViewById(R.id.iv_xuyuan);
        xuyuanText = (TextView) findViewById(R.id.tv_xuyuan);
        huanyuanIcon = (ImageView) findViewById(R.id.iv_huanyuan);
        huanyuanText = (TextView) findViewById(R.id.tv_huanyuan);
        // The huanyuan icon opens the two-tab list in DailySignPagerActivity, and the xuyuan icon
        // opens the submit screen in XUYUAN mode with no sign id.
        huanyuanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailySignPagerActivity.start(DailySignHomeActivity.this);
            }
        });
        xuyuanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailySignSubmitActivity.start(DailySignHomeActivity.this, DailySignSubmitActivity.XUYUAN);
            }
        });
    }

    @Override
    public void setupContent() {
        super.setupContent();
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        // The initial load passes false and the broadcast path passes true, so each sends a
        // different code to the client; both share requestTag and land in the same branch of
        // onSuccess2.
        requestStatistics(false);
    }

    /**
     * 统计今日数据
     */
    private void requestStatistics(boolean firstReq) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, firstReq ? 3001 : 3002, 5002, requestTag, entity, ApiConfig.SIGN_STATISTICS_URL, DailySignStatisticsBean.class, this);
    }

    @Override
    public void onSuccess2(String requestCode, int code, String result, BaseHaloBean baseHaloBean) {
        super.onSuccess2(requestCode, code, result, baseHaloBean);
        // Replies with other tags are left to the superclass; iRet "1" is treated as success, and
        // any other value shows the server's info text and the no-network view.
        if(requestTag.equals(requestCode)){
            // Runs before the iRet check, so the loading view clears on both success and failure.
            hideLoading();
            if ("1".equals(baseHaloBean.iRet)) {
                statistics=(DailySignStatisticsBean)baseHaloBean;
                showStatistics();
            }else {
                ToastUtil.show(HaloMerchantApplication.getInstance(), baseHaloBean.info);
                showNoNetwork();
            }
        }
    }

    /**
     * Assumes statistics and its data are non-null; it is only called right after a successful
     * reply assigns statistics.
     */
    private void showStatistics() {
        xuyuanText.setText("今日许愿：" + statistics.data.today + "人");
        huanyuanText.setText("历史许愿：" + statistics.data.total  + "人");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in registerSignReceiver. The receiver field is not cleared
        // afterwards.
        unregisterSignReceiver();
    }

    /**
     * Inner, not static, so it can call showLoading and requestStatistics on the enclosing
     * activity; actions that are empty or differ from the sign-changed action are ignored.
     */
    public class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("halo_housedaily_sign_changed".equals(action)) {
                    DailySignHomeActivity.this.showLoading();
                    requestStatistics(true);
                }
            }
        }
    }

    /**
     * Builds a one-element action list and registers through BroadcastManager, the same manager
     * DailySignSubmitActivity sends the change action through.
     */
    private void registerSignReceiver() {
        if (receiver == null) {
            receiver = new LocalReceiver();
            List<String> list = new ArrayList<>();
            list.clear();
            list.add("halo_housedaily_sign_changed");
            BroadcastManager.getInstance().registerReceiver(this, list, receiver);
        }
    }

    /**
     * With no receiver created, for example when initView never ran, nothing is unregistered.
     */
    protected void unregisterSignReceiver() {
        if (receiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, receiver);
        }
    }
}
