/*
 * Plain serializable holder for a QR code's type, url, website and title.
 */
package com.peltebex.halomerchant.login.bean;

import java.io.Serializable;

/**
 * 二维码信息
 */

public class QrCodeBean implements Serializable{

    public String type;

    public String url;

    public String website;

    public String title;

}
