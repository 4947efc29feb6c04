package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Stand-in for jsbridge's client: takes the page's bridge messages out of the navigation
 * (BridgeWebView.SCHEME followed by the URL-encoded JSON message) and hands them to the view;
 * shows the view's loading bar while a page loads.
 */
public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(BridgeWebView.SCHEME)) {
            webView.receive(Uri.decode(url.substring(BridgeWebView.SCHEME.length())));
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        webView.showLoading(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        webView.showLoading(false);
    }
}
