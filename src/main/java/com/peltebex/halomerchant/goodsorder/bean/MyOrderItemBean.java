/*
 * One goods line of a MyOrderBean, with price and count kept as strings, plus cate_type, sku and
 * remark.
 */
package com.peltebex.halomerchant.goodsorder.bean;

import java.io.Serializable;

/**
 * 我的订单列表条目
 */
public class MyOrderItemBean implements Serializable {
    public String id;
    public String order_id;
    public String cate_type;
    public String goods_id;
    public String goods_name;
    public String goods_spec;
    public String goods_price;
    public String goods_num;
    public String goods_cover;
    public String sku;
    public String remark;
}
