/*
 * Opens a bridge web view for one article and adds a share button to the title bar. start packs
 * the url, the title and the serializable item into the intent. initView reads the item back, and
 * a click on the button shares its author, title, cover and link.
 */
package com.peltebex.halomerchant.homepage.fragment.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.homepage.fragment.bean.CollegeHomeItem;
import com.peltebex.halomerchant.webview.BridgeWebViewActivity;

/**
 * 学院
 */

public class CollegeWebViewActivity extends BridgeWebViewActivity {

    /**
     * context is cast to Activity for the slide transition, so it must be an Activity and not an
     * application context.
     */
    public static void start(Context context, String url, String title, CollegeHomeItem item) {
        Intent intent = new Intent(context, CollegeWebViewActivity.class);
        intent.putExtra("web_site", url);
        intent.putExtra("website_title", title);
        intent.putExtra("bean", item);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initView() {
        super.initView();
        // Read back from the "bean" extra that start puts in; it is final so the anonymous click
        // listener can capture it.
        final CollegeHomeItem item = (CollegeHomeItem) getIntent().getSerializableExtra("bean");

        rightImageView.setImageResource(R.drawable.btn_article_share);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                showShareDialog(item.author, item.title, item.cover_url, item.url);
            }
        });
    }

    @Override
    public void setupContent() {
        super.setupContent();
    }

    /**
     * Bridge calls from the page are accepted but not acted on, and function is never called back.
     */
    @Override
    public void handler(String data, CallBackFunction function) {
    }
}
