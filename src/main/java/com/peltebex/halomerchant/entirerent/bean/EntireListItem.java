/*
 * One rental goods entry with its id, content, cover, name and price, all kept as strings.
 */
package com.peltebex.halomerchant.entirerent.bean;

import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;

import java.io.Serializable;

public class EntireListItem implements RecyclerItem, Serializable {

    public String id;
    public String content;
    public String cover;
    public String name;
    public String price;
}
