/*
 * Pay-order response wrapper whose data is a PayOrderBeanData.
 */
package com.peltebex.halomerchant.goodsorder.bean;

import library.base.bean.BaseHaloBean;

/**
 * 订单点击支付bean
 */
public class PayOrderBean extends BaseHaloBean{

    public PayOrderBeanData data;
}
