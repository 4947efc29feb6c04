package com.github.lzyzsd.jsbridge;

/** Stand-in for jsbridge's callback: receives the other side's answer. */
public interface CallBackFunction {
    void onCallBack(String data);
}
