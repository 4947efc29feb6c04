package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;

/**
 * 支付方式
 */
public class PayMethod implements Serializable {

    /**
     * type : wxpay
     * title : 微信支付
     * isSelected : false
     * isLast : false
     */

    public String type;
    /**
     * type identifies the method, e.g. wxpay; title is display text.
     */
    public String title;
    public String icon;
    public boolean isSelected;
    public boolean isLast;


}
