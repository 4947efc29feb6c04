package com.peltebex.halomerchant.baserooter.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.log.Logger;
import com.peltebex.app.layoutview.StateLayout;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.login.LoginActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import library.special.webview.view.ProgressXWebView;
import library.ui.net.NetworkUtil;
import library.ui.util.ClickUtils;

public class HaloBaseTenCentWebViewActivity extends HaloBaseHttpAppActivity implements View.OnClickListener {
    public static final int MSG_LOAD_PAGE = 0;
    public static final int MSG_INIT_WEB = 1;
    /**
     * Built in initWebView rather than taken from the layout, so it stays null until initView has
     * run.
     */
    public ProgressXWebView webView;
    /**
     * Kept from the view so that onResume and onStop can toggle JavaScript without calling
     * getSettings again.
     */
    public WebSettings webSettings;
    public static final String EXTRA_WEB_SITE = "web_site";
    public static final String EXTRA_WEBSITE_TITLE = "website_title";

    /**
     * MSG_LOAD_PAGE reads the url field when the message is handled, not when it was sent;
     * MSG_INIT_WEB builds and adds another web view.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_PAGE:
                    loadPage(url);
                    break;
                case MSG_INIT_WEB:
                    initWebView();
                    break;
            }
        }
    };

    public static void start(Activity context, String url, String title) {
        Intent intent = new Intent(context, HaloBaseTenCentWebViewActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, url);
        intent.putExtra(EXTRA_WEBSITE_TITLE, title);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }


    public String url;

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_base_tencent_webview);
    }

    @Override
    public void initView() {
        initWebView();
    }

    private void initWebView() {
        // No attribute set is passed, because the view is created in code rather than inflated.
        webView = new ProgressXWebView(this, null);
        webSettings = webView.getSettings();
        // Adding the view at full size to stateLayout makes stateLayout its parent, which is the
        // parent onDestroy removes it from.
        stateLayout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logger.e("mapUrl", "" + url);
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    webView.loadUrl(url);
                } else {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        // 无法打开的链接直接忽略
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void setupContent() {
        // The handler's MSG_LOAD_PAGE reads this field, so it must be set before that message is
        // handled.
        url = getIntent().getStringExtra(EXTRA_WEB_SITE);
        String title = getIntent().getStringExtra(EXTRA_WEBSITE_TITLE);

        // An empty or missing title leaves the title view unchanged.
        if (!TextUtils.isEmpty(title)) {
            if (centerTitleView != null)
                centerTitleView.setText("" + title);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // The time 10 is an absolute uptime that has already passed, so the message is handled as
        // soon as the main looper reaches it, after this callback returns.
        handler.sendEmptyMessageAtTime(MSG_LOAD_PAGE, 10);

    }

    /**
     * link is final because the retry listener below captures it and later passes it back to
     * loadPage.
     */
    public void loadPage(final String link) {
        if (!NetworkUtil.isConnected(this)) {//判断网络连接状况
            ToastUtil.show(this, getString(R.string.no_network_please_check));
            showNoNetwork();
            stateLayout.setRefreshListener(new StateLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (ClickUtils.isFastClick(800)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(link)) {
                        loadPage(link);
                    }
                }
                @Override
                public void onLogin() {
                    openActivity(LoginActivity.class);
                }
            });
        } else if (null != stateLayout) {
            stateLayout.showContent();
            if (!TextUtils.isEmpty(link))
                openUrl(link);
        }

    }

    /**
     * 打开网页
     *
     * @param link
     */
    protected void openUrl(String link) {
        if (link.startsWith("http:") || link.startsWith("https:")) {
            webView.loadUrl(link);
        } else {
            webView.loadUrl("http://" + link);
        }
        Logger.e("preview_url", "preview_url:" + link);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            // JavaScript is turned back on at each resume because onStop turns it off.
            if (webSettings != null)
                webSettings.setJavaScriptEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Turning JavaScript off once the screen is hidden stops page scripts from running in the
        // background until onResume restores it.
        if (webView != null && webSettings != null) {
            webSettings.setJavaScriptEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != webView) {
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
