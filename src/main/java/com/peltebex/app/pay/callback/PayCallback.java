package com.peltebex.app.pay.callback;

/**
 * Result of a payment. The SDKs behind PayUtils and WeChatPay can't be had here, so only
 * onFailure and onCancel are ever called.
 */
public interface PayCallback {
    void onSuccess(String resultInfo);

    void onFailure(String resultInfo);

    void onCancel(String resultInfo);
}
