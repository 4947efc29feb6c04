/*
 * Order-list payload pairing a total, kept as a string, with the MyOrderListItem rows.
 */
package com.peltebex.halomerchant.goodsorder.bean;

import java.io.Serializable;
import java.util.List;

public class MyOrderListData implements Serializable {
    public String total;
    public List<MyOrderListItem> list;
}
