/*
 * A BridgeWebView subclass that only forwards the three standard view constructors, so it can be
 * inflated from layout XML.
 */
package com.peltebex.halomerchant.proposal.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class ProposalWebView extends BridgeWebView {
    public ProposalWebView(Context context) {
        super(context);
    }

    public ProposalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProposalWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
