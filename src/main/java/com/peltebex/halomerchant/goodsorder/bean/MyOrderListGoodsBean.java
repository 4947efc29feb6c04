/*
 * One goods line of an order-list row; MyOrderListAdapter shows cover, name, price with ¥ and
 * count with x.
 */
package com.peltebex.halomerchant.goodsorder.bean;

import java.io.Serializable;

public class MyOrderListGoodsBean implements Serializable {
    public String id;
    public String order_id;
    public String goods_id;
    public String goods_name;
    public String goods_spec;
    public String goods_price;
    public String goods_num;
    public String goods_cover;
}
