/*
 * Launches the parent web page screen with slide animations and keeps the parent's loading flow,
 * adding only a loading-progress display on the web view.
 */
package com.peltebex.halomerchant.baserooter.webview;

import android.app.Activity;
import android.content.Intent;

import com.peltebex.halomerchant.R;

public class TenCentWebViewActivity extends HaloBaseTenCentWebViewActivity {
    public static void start(Activity context, String url, String title) {
        Intent intent = new Intent(context, TenCentWebViewActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, url);
        intent.putExtra(EXTRA_WEBSITE_TITLE, title);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initView() {
        super.initView();
        // This has to follow super.initView, because that is where the parent builds webView;
        // before that call the field is null.
        webView.setHasLoadingProgress(true);
    }
}
