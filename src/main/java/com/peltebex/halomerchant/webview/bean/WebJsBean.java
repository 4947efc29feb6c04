package com.peltebex.halomerchant.webview.bean;

import java.io.Serializable;

/**
 * A call from the web page through the bridge: the action asked for and what goes with it.
 */
public class WebJsBean implements Serializable {
    public String action;
    public WebJsBeanData data;
}
