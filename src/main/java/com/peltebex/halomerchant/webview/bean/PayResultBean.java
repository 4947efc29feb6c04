package com.peltebex.halomerchant.webview.bean;

import java.io.Serializable;

/**
 * A payment's outcome handed back to the page: iRet "1" paid, "0" failed, "-1" cancelled, with the
 * payment SDK's message.
 */
public class PayResultBean implements Serializable {
    public String iRet;
    public String info;

    public PayResultBean(String iRet, String info) {
        this.iRet = iRet;
        this.info = info;
    }
}
