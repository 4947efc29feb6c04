/*
 * Serializable item tied to an order through order_id, with text fields kept as strings and an
 * editable flag that defaults to false.
 */
package com.peltebex.halomerchant.order.bean;

import java.io.Serializable;

public class OrderAdditionBean implements Serializable {
    public String id;
    public String order_id;
    public String cover;
    public String title;
    public String remark;
    public String type;
    public String price;
    public boolean editable = false;
}
