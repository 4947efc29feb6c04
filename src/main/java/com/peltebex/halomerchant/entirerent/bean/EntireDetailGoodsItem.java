/*
 * One selectable goods entry of a detail type group, with its price, quantities and display flags.
 */
package com.peltebex.halomerchant.entirerent.bean;

import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;

import java.io.Serializable;

public class EntireDetailGoodsItem implements RecyclerItem, Serializable {

    public String id;

    public String cover;

    public String name;

    public String spec;

    public float price;

    public int num;

    public int goodsNum;

    /**
     * Starts at 1 and is unchecked, with checking disabled until code sets the flags.
     */
    public int lineType = 1;

    public boolean canCheck = false;
    public boolean ischecked = false;

}
