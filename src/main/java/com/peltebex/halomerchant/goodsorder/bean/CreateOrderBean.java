/*
 * Wraps the create-order response; data holds the new order's order_id and order_num as strings.
 */
package com.peltebex.halomerchant.goodsorder.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 创建订单的点击支付bean
 */
public class CreateOrderBean extends BaseHaloBean {


    public CreateOrderBeanData data;

    public class CreateOrderBeanData implements Serializable{
        public String order_id;
        public String order_num;
    }
}
