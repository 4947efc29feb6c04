/*
 * Hosts a web page in a jsbridge web view, reading the URL and title from the launching Intent.
 * loadData passes the URL to loadPage, which shows a retryable no-network state when offline and
 * otherwise hands the URL to openUrl. openUrl loads http, https and file URLs in the web view and
 * sends any other scheme to an outside activity. A subclass can return true from isLandscape to
 * show the page rotated to fill the window. The back key walks the web history first, and
 * onDestroy clears pending handler messages before it destroys the web view.
 */
package com.peltebex.halomerchant.proposal.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.common.log.Logger;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.peltebex.app.layoutview.StateLayout;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseShareActivity;
import com.peltebex.halomerchant.login.LoginActivity;

import library.ui.net.NetworkUtil;
import library.ui.util.ClickUtils;
import library.ui.util.TextViewHelper;

public class BaseProposalWebViewActivity extends HaloBaseShareActivity {
    /**
     * Filled by findWebView from the layout set in initParams and set to null in onDestroy after
     * it is destroyed.
     */
    public BridgeWebView webView;
    public static final int MSG_LOAD_URL = 0;
    public static final int MSG_INIT_WEBVIEW = 1;

    /**
     * Intent extra keys written by start and read back in setupContent.
     */
    public static final String EXTRA_WEB_SITE = "web_site";
    public static final String EXTRA_WEBSITE_TITLE = "website_title";

    public String webSiteUrl;
    /**
     * When true, loadData opens webSiteUrl at once; when false, the page loads only through
     * loadPage or an MSG_LOAD_URL message.
     */
    public boolean loadOnResume = true;

    /**
     * MSG_LOAD_URL reloads the current webSiteUrl and MSG_INIT_WEBVIEW looks the web view up
     * again; other message codes are ignored.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_URL:
                    loadPage(webSiteUrl);
                    break;
                case MSG_INIT_WEBVIEW:
                    findWebView();
                    break;
                default:
                    break;
            }
        }
    };

    public static void start(Context context, String webSite, String title) {
        Intent intent = new Intent(context, BaseProposalWebViewActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, webSite);
        intent.putExtra(EXTRA_WEBSITE_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_proposal_preview);
    }

    @Override
    public void initView() {
        // The web view has to be found first, because initWindow does nothing while webView is
        // null.
        findWebView();
        initWindow();
    }

    /**
     * 横屏展示时把网页旋转为横向并铺满窗口
     */
    protected void initWindow() {
        // The arguments are passed as (height, width), so the rotated view is as wide as the
        // screen is tall.
        if (isLandscape() && webView != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            rotateWebView(metrics.heightPixels, metrics.widthPixels);
        }
    }

    /**
     * @return 是否横屏展示, 默认false
     */
    protected boolean isLandscape() {
        // Subclasses override this to return true for rotated display.
        return false;
    }

    /**
     * Sizes the view to width×height, turns it -90° about its centre and shifts it so that the
     * centre lands on the screen centre. For a 1080×1920 screen, width=1920 and height=1080, so
     * x=(1080-1920)/2=-420 and y=(1920-1080)/2=420. The centre is then (540,960), and the turned
     * view covers 1080×1920.
     */
    private void rotateWebView(int width, int height) {
        ViewGroup.LayoutParams layoutParam = webView.getLayoutParams();
        layoutParam.height = height;
        layoutParam.width = width;
        webView.setLayoutParams(layoutParam);
        webView.setRotation(-90);
        webView.setX((height - width) / 2);
        webView.setY((width - height) / 2);
    }

    private void findWebView() {
        webView = ViewUtil.findView(rootView, R.id.webview_tenxun);
    }

    @Override
    public void setupContent() {
        // A missing extra leaves webSiteUrl null, and loadPage then opens nothing.
        webSiteUrl = getIntent().getStringExtra(EXTRA_WEB_SITE);
        String title = getIntent().getStringExtra(EXTRA_WEBSITE_TITLE);
        if (centerTitleView != null) {
            TextViewHelper.setTextWithFallbackVisibility(centerTitleView, title, false);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        if (loadOnResume) {
            loadPage(webSiteUrl);
        }
    }

    private boolean loaded = false;

    public void loadPage(final String url) {
        // Offline: a toast, the no-network state, and a retry listener that calls loadPage again
        // with the same URL; the method returns without loading anything.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.no_network_please_check));
            showNoNetwork();
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRetry() {
                    // Taps less than 800 ms apart are dropped, so a burst of retries starts one
                    // load.
                    if (ClickUtils.isFastClick(800)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        loadPage(url);
                    }
                }

                @Override
                public void onLoginClick() {
                    LoginActivity.startForResult(BaseProposalWebViewActivity.this);
                }
            });
            return;
        } else {
            // The URL is opened only when stateLayout exists; an empty or null URL just shows the
            // content view.
            if (stateLayout != null) {
                stateLayout.showContentView();
                if (!TextUtils.isEmpty(url)) {
                    openUrl(url);
                }
            }
        }
    }

    protected void openUrl(String url) {
        // The prefix check is case-sensitive, so "HTTP:" goes to an outside activity too. Errors
        // from parsing the URI or from a missing handler activity are caught and printed, and
        // every URL is logged either way.
        if ((!url.startsWith("http:")) && (!url.startsWith("https:")) && (!url.startsWith("file:"))) {
            try {
                Uri uri = Uri.parse(url);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            webView.loadUrl(url);
        }
        Logger.e("preview_url", "preview_url:" + url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page in the web view while it has history; only at the first
        // page does the activity's own back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Pending messages are removed first, so a queued MSG_LOAD_URL cannot reach the web view
        // after it is destroyed and set to null.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
