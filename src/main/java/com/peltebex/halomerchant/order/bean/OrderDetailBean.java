/*
 * Response wrapper whose data field carries one OrderDetailData.
 */
package com.peltebex.halomerchant.order.bean;

import library.base.bean.BaseHaloBean;

public class OrderDetailBean extends BaseHaloBean {
    public OrderDetailData data;
}
