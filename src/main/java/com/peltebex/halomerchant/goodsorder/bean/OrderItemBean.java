/*
 * Goods entry held in WriteOrderBean, with price, count and inventory all kept as strings.
 */
package com.peltebex.halomerchant.goodsorder.bean;

import java.io.Serializable;

public class OrderItemBean implements Serializable {
    public String id;
    public String name;
    public String cover;
    public String original_cover;
    public String spec;
    public String num;
    public String sell_price;
    public String inventory;
    public String sell_type;

    /**
     * Sets only name and cover; spec, num, sell_price and the rest stay null.
     */
    public OrderItemBean(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }
}
