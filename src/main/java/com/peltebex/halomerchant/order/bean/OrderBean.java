/*
 * Order list response: data holds the sale amount, a total count and the OrderListBean entries in
 * its lists field.
 */
package com.peltebex.halomerchant.order.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class OrderBean extends BaseHaloBean {
    public OrderBeanData data;

    public static class OrderBeanData implements Serializable {
        public String sale_amount;
        public int total;
        public List<OrderListBean> lists;
    }
}
