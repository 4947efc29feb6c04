/*
 * One goods entry inside an order, with name, cover, id, count, spec, price, sell type, inventory
 * and original cover.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;

/*
 *  订单内的商品
 */
public class OrderItemBean implements Serializable {

    public String name;//商品名称
    public String cover;//商品图片
    public String id;
    public String num;//数量
    public String spec;
    public String sell_price;
    public String sell_type;
    public String inventory;
    public String original_cover;

    /**
     * Sets only name and cover; the other fields stay null until assigned.
     */
    public OrderItemBean(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }
}
