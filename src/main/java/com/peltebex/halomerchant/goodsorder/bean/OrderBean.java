/*
 * Single-order response wrapper carrying a MyOrderBean as data.
 */
package com.peltebex.halomerchant.goodsorder.bean;

import library.base.bean.BaseHaloBean;

/**
 * 我的订单
 */
public class OrderBean extends BaseHaloBean {

   public MyOrderBean data;
}
