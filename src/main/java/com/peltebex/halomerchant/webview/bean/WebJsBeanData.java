package com.peltebex.halomerchant.webview.bean;

import java.io.Serializable;

/**
 * What a page's bridge call carries: share content (title, content, desc, link, logo, image, id),
 * a WeChat mini program (webpageUrl, userName, path), the title bar look (isWhite,
 * backgroundColor) and a payment (payment method, charge, pay_no, record_id).
 */
public class WebJsBeanData implements Serializable {
    public String id;
    public String title;
    public String content;
    public String desc;
    public String link;
    public String logo;
    public String image;
    public String webpageUrl;
    public String userName;
    public String path;
    public String isWhite;
    public String backgroundColor;
    public String payment;
    public String charge;
    public String pay_no;
    public String record_id;
}
