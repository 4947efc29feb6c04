/*
 * Hosts a BridgeWebView page that reads a URL and title from its launch intent, shows the title
 * and then loads the URL. initParams sets the layout, and initView looks up the title frame and
 * the web view. setupContent stores the url field, which loadData passes to loadPage only while
 * autoLoad is true. loadPage checks connectivity first: offline it shows a no-network state whose
 * refresh action retries the same URL, and online it hands the URL to openUrl. Back presses walk
 * the web history before the activity handles them.
 */
package com.peltebex.halomerchant.baserooter.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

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

public class HaloBaseBridgeTenCentWebViewActivity extends HaloBaseShareActivity {
    /**
     * Intent extra keys written by start and read back in setupContent; any other launcher must
     * use the same keys.
     */
    public static final String EXTRA_WEB_SITE = "web_site";
    public static final String EXTRA_WEBSITE_TITLE = "website_title";


    public String url;
    /**
     * When false, loadData skips the first load, so a subclass must call loadPage itself.
     */
    public boolean autoLoad = true;
    public FrameLayout titleLayout;

    /**
     * 加载页面
     */
    public static final int MSG_LOAD_PAGE = 0;
    /**
     * 初始化控件
     */
    public static final int MSG_INIT_VIEWS = 1;
    public BridgeWebView webView;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, HaloBaseBridgeTenCentWebViewActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, url);
        intent.putExtra(EXTRA_WEBSITE_TITLE, title);
        context.startActivity(intent);
    }


    /**
     * MSG_LOAD_PAGE loads whatever the url field holds when the message is handled, and
     * MSG_INIT_VIEWS repeats the view lookup; onDestroy empties this queue.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_PAGE:
                    loadPage(url);
                    break;
                case MSG_INIT_VIEWS:
                    findViews();
                    break;
            }
        }
    };

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_base_tencent_bridge_webview);
    }

    @Override
    public void initView() {
        findViews();
    }

    private void findViews() {

        titleLayout = (FrameLayout) findViewById(R.id.frameTitle);
        // The web view is looked up under rootView from the base class, while the title frame uses
        // the activity's own findViewById.
        webView = ViewUtil.findView(rootView, R.id.webview_tenxun);
    }

    @Override
    public void setupContent() {
        // If the extra is missing, url stays null and loadPage skips openUrl because of its
        // isEmpty check.
        url = getIntent().getStringExtra(EXTRA_WEB_SITE);
        String title = getIntent().getStringExtra(EXTRA_WEBSITE_TITLE);

        if (centerTitleView != null) {
            TextViewHelper.setTextWithFallbackVisibility(centerTitleView, title,false);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        if (autoLoad)
            loadPage(url);
    }

    /**
     * 检查网络后加载链接
     *
     * @param url
     */
    public void loadPage(final String url) {
        // Offline path: toast, no-network state, and a refresh listener that retries with the url
        // captured by this call.
        if (!NetworkUtil.isConnected(this)) {//判断网络连接状况
            ToastUtil.show(this, getResources().getString(R.string.no_network_please_check));
            showNoNetwork();
            stateLayout.setRefreshListener(new StateLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Taps that ClickUtils.isFastClick(800) reports as too quick are dropped, so
                    // rapid taps don't stack loads.
                    if (ClickUtils.isFastClick(800)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        loadPage(url);
                    }
                }
                @Override
                public void onLogin() {
                    LoginActivity.startForResult(HaloBaseBridgeTenCentWebViewActivity.this);
                }
            });
        } else if (null != stateLayout) {
            stateLayout.showContent();
            if (!TextUtils.isEmpty(url))
                openUrl(url);
        }

    }

    /**
     * 打开网页
     *
     * @param url
     */
    protected void openUrl(String url) {
        // http, https and file links load inside the view. Any other scheme becomes an ACTION_VIEW
        // intent, and if no app can start it the exception is only printed.
        if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
            webView.loadUrl(url);
        } else {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        com.common.log.Logger.e("preview_url", "preview_url:" + url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web view's own history, and only an empty history lets the
        // activity handle the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // Emptying the queue first stops a pending message from calling loadPage or findViews
        // after the view is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != webView) {
            webView.clearHistory();
            webView.destroy();
            // Nulling the field makes a repeated onDestroy skip this block.
            webView = null;
        }
        super.onDestroy();
    }
}
