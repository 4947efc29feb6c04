/*
 * Response wrapper whose data is a page of the user's orders, a MyOrderListData.
 */
package com.peltebex.halomerchant.goods.bean;

import library.base.bean.BaseHaloBean;

/**
 * 我的订单列表
 */
public class MyOrderListBean extends BaseHaloBean {


    public MyOrderListData data;

}
