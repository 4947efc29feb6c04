/*
 * Goods line of an order list entry with cover, id, name, price, order id, sku, spec and count,
 * all strings.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;

/**
 * Marked deprecated; MyOrderItemBean carries the same goods_* and id fields.
 */
@Deprecated
public class MyOrderListGoodsBean implements Serializable {
    /**
     * goods_id : 3
     * goods_name : 商品测试2
     * goods_price : 0
     * id : 55
     * order_id : 54
     * sku : 8886237
     */

    public String goods_cover;
    public String goods_id;
    public String goods_name;
    public String goods_price;
    public String id;
    public String order_id;
    public String sku;


    public String goods_spec;
    public String goods_num;
}
