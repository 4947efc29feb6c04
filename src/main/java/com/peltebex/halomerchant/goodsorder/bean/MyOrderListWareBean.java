/*
 * Warehouse of an order-list row; the adapter displays only its name.
 */
package com.peltebex.halomerchant.goodsorder.bean;

import java.io.Serializable;

public class MyOrderListWareBean implements Serializable {
    public String id;
    public String name;
}
