package com.github.lzyzsd.jsbridge;

/** Stand-in for jsbridge's default handler: takes messages no named handler wants, answers empty. */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) function.onCallBack("");
    }
}
