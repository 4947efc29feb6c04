/*
 * Response wrapper whose data is the shop home page content, a GoodsHomeData.
 */
package com.peltebex.halomerchant.goods.bean;

import library.base.bean.BaseHaloBean;

public class GoodsHomeBean extends BaseHaloBean {

    public GoodsHomeData data;
}
