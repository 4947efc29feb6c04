package com.peltebex.halomerchant.goods.bean;

import library.base.bean.BaseHaloBean;

/*
 *  添加到购物车
 */
public class AddGoodsCarBean extends BaseHaloBean {
}
