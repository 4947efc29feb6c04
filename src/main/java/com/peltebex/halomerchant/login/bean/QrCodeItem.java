package com.peltebex.halomerchant.login.bean;

import java.io.Serializable;

/**
 * QR CODE
 */
public class QrCodeItem implements Serializable {

    /**
     * 标题
     */
    public String title;

    /**
     * 链接
     */
    public String url;
    /**
     * 类型
     */
    public String type;

}
