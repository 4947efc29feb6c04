/*
 * Order-list response wrapper whose data is a MyOrderListData payload.
 */
package com.peltebex.halomerchant.goodsorder.bean;

import library.base.bean.BaseHaloBean;

/**
 * 我的订单列表
 */
public class MyOrderListBean extends BaseHaloBean {
    public MyOrderListData data;
}
