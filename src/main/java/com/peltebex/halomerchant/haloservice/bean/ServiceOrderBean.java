/*
 * Recycler list item for one service order line; every field is a string, and the constructor sets
 * only item_id, so the others stay null until assigned.
 */
package com.peltebex.halomerchant.haloservice.bean;

import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;

import java.io.Serializable;

public class ServiceOrderBean implements RecyclerItem, Serializable {
    public String cover;
    public String original_cover;
    public String name;
    public String spec;
    public String sell_price;
    public String sell_type;
    public String cate_type;
    public String inventory;
    public String id;
    public String item_id;
    public String num;
    public String remark;

    public ServiceOrderBean(String itemId) {
        this.item_id = itemId;
    }
}
