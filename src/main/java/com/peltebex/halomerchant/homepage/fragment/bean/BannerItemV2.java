/*
 * Serializable record of five string fields, all kept as plain text.
 */
package com.peltebex.halomerchant.homepage.fragment.bean;

import java.io.Serializable;

/**
 * 广告数据
 */

public class BannerItemV2 implements Serializable {
    public String id;
    public String title;
    public String type;
    public String src;
    public String value;
}
