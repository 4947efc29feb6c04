/*
 * A named service group that holds its goods items and an open flag, which starts closed.
 */
package com.peltebex.halomerchant.entirerent.bean;

import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;

import java.io.Serializable;
import java.util.List;

public class EntireDetailTypeItem implements RecyclerItem, Serializable {

    public String name;

    public String service_type;

    public List<EntireDetailGoodsItem> item;

    /**
     * Starts at 1, like the lineType field of EntireDetailGoodsItem.
     */
    public int lineType = 1;

    public boolean open = false;
}
