/*
 * Warehouse id and name; as a RecyclerItem it can also serve as a list row.
 */
package com.peltebex.halomerchant.goodsorder.bean;

import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;

import java.io.Serializable;

public class WareRoom implements RecyclerItem, Serializable{
    public String id;
    public String name;
}
