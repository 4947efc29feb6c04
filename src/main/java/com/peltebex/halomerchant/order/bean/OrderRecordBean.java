/*
 * A titled group of OrderGoodsBean items inside an order's detail record.
 */
package com.peltebex.halomerchant.order.bean;

import java.io.Serializable;
import java.util.List;

public class OrderRecordBean implements Serializable {
    public String title;
    public List<OrderGoodsBean> item;
}
