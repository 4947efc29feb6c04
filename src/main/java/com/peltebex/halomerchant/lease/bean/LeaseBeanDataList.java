/*
 * One lease order row as parsed from the list response, carrying its goods lines and a status
 * string that the row view checks.
 */
package com.peltebex.halomerchant.lease.bean;

import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;

import java.io.Serializable;
import java.util.List;

public class LeaseBeanDataList implements RecyclerItem, Serializable {

    public String order_id;
    public String order_no;
    public String created_at;
    public List<LeaseItemBean> goods;
    public String status;
}
