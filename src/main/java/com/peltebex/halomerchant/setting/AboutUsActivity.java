/*
 * Shows the app's name and version, taken from AppUtil, and a description fetched from the server.
 * The comment row sends a broadcast through BroadcastManager that names
 * CheckCommentBroadcastReceiver as its target. loadData shows the loading state and requests
 * ApiConfig.ABOUT_URL, asking for an AboutUsBean reply. onSuccess2 matches the reply by its tag,
 * hides the loading state, and then either shows the description or toasts the server's info
 * message.
 */
package com.peltebex.halomerchant.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.AppUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseSmartActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.setting.bean.AboutUsBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.TextViewHelper;

/**
 * 关于我们
 */
public class AboutUsActivity extends HaloBaseSmartActivity {
    private TextView appNameView;
    private TextView appVersionView;
    private TextView appDescriptionView;

    /**
     * Identifies this request in onSuccess2, and being a static final String literal lets it serve
     * as a switch case label.
     */
    private final static String aboutUsRequestTag = "request_about_us_data";


    @Override
    public void initParams(Bundle bundle) {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public void initView() {
        super.initView();
        appNameView = ViewUtil.findView(rootView, R.id.tv_app_name);
        appVersionView = ViewUtil.findView(rootView, R.id.tv_app_version);
        appDescriptionView = ViewUtil.findView(rootView, R.id.tv_app_description);

    }

    @Override
    public void afterInit() {
        super.afterInit();
        ViewUtil.findView(rootView, R.id.tv_app_comment).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // The receiver is named by a fully qualified string, so renaming or moving
                // CheckCommentBroadcastReceiver would break this link without a compile error.
                BroadcastManager.getInstance().sendToComponent(AboutUsActivity.this,
                        "comment_halo_merchant_app",
                        "com.peltebex.halomerchant.receiver.CheckCommentBroadcastReceiver");
            }
        });
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getResources().getString(R.string.about_us));

        TextViewHelper.setTextOrHide(appNameView, AppUtil.getAppName(this));
        // Prefixes the raw version name, so a version name of 2.1 shows as "Version 2.1".
        TextViewHelper.setTextOrHide(appVersionView, "Version " + AppUtil.getVersionName(this));

    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        requestAboutUs(false);
    }

    /**
     * The flag only chooses the third request code, 3001 when true and 3002 when false. loadData
     * passes false.
     */
    private void requestAboutUs(boolean isShowDialog) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HaloHttpClient.getInstance(this)
                .sendRequest(2001,
                        4001,
                        isShowDialog ? 3001 : 3002,
                        5004,
                        aboutUsRequestTag, entity, ApiConfig.ABOUT_URL, AboutUsBean.class,
                        this);
    }

    @Override
    public void onSuccess2(String tag, int action, String info, BaseHaloBean bean) {
        super.onSuccess2(tag, action, info, bean);
        switch (tag) {
            case aboutUsRequestTag:
                hideLoading();
                // Only an iRet of exactly "1" shows the description. Any other value, including
                // null, shows bean.info as a toast.
                if ("1".equals(bean.iRet)) {
                    // The cast relies on this tag's request having been sent with
                    // AboutUsBean.class as the reply type.
                    AboutUsBean aboutUsBean = (AboutUsBean) bean;
                    if (aboutUsBean != null && aboutUsBean.data != null) {
                        String description = aboutUsBean.data.description;
                        TextViewHelper.setTextWithFallbackVisibility(appDescriptionView, description, false);

                    }
                } else {
                    ToastUtil.show(this, bean.info);

                }
                break;

        }
    }
}
