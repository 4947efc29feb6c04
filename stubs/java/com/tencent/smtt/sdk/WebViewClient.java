package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/** Stand-in for X5's WebViewClient; the X5 WebView stand-in calls it from the platform client. */
public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
