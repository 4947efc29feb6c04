/*
 * One page of orders: the total count as a string, the available payment methods and the order
 * entries.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;
import java.util.List;

public class MyOrderListData implements Serializable {
    /**
     * total : 4
     * payment : []
     * list : []
     */

    public String total;
    public List<PayMethod> payment;// 支付方式
    public List<MyOrderListItem> list;

}
