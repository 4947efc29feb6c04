/*
 * Message detail screen on the base web view activity, changing it only by setting its title.
 */
package com.peltebex.halomerchant.homepage;

import com.peltebex.halomerchant.baserooter.webview.HaloBaseTenCentWebViewActivity;

/**
 * 消息详情
 */
public class MessageDetailActivity extends HaloBaseTenCentWebViewActivity {

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText("消息详情");
    }
}
