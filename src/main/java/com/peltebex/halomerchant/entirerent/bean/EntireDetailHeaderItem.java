/*
 * Header of the detail screen: id, cover, name, price string and content text.
 */
package com.peltebex.halomerchant.entirerent.bean;

import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;

import java.io.Serializable;

public class EntireDetailHeaderItem implements RecyclerItem, Serializable {

    public String id;

    public String cover;

    public String name;

    public String price;

    public String content;

}
