/*
 * One goods line inside an order, with ids, counts, spec, cover, name and prices, shared by order
 * detail, order list and order totals.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;

/*
 *  我的订单，订单内的商品
 */
public class MyOrderItemBean implements Serializable {

    public String id;
    public String order_id;
    public String goods_num;
    /**
     * Both goods_num and num hold a quantity, and the sample sets num.
     */
    public String num;//商品数量
    public String sell_price;
    /**
     * id : 208
     * order_id : 206
     * sell_price : 0.01
     * num : 1
     */

    public String goods_spec;
    public String sku;
    public String goods_id;
    public String goods_cover;
    public String goods_name;
    public String goods_price;
    /**
     * View flag, not in the sample data.
     */
    public boolean isLast;

}
