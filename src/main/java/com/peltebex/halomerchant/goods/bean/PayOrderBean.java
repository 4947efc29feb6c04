/*
 * Response wrapper whose data holds the parameters needed to start a payment.
 */
package com.peltebex.halomerchant.goods.bean;

import library.base.bean.BaseHaloBean;

/**
 * 生成支付需要的参数
 */
public class PayOrderBean extends BaseHaloBean {


    public PayOrderBeanData data;

}
