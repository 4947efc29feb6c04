/*
 * One goods line within a lease order, with every value, including price and quantity, kept as a
 * string.
 */
package com.peltebex.halomerchant.lease.bean;

import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;

import java.io.Serializable;

public class LeaseItemBean implements RecyclerItem, Serializable {

    public String order_id;
    public String goods_id;
    public String goods_name;
    public String goods_price;
    public String goods_num;
    public String goods_cover;
    public String goods_spec;

}
