package com.github.lzyzsd.jsbridge;

/** Stand-in for jsbridge's handler: answers a page message, through the function if it waits. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
