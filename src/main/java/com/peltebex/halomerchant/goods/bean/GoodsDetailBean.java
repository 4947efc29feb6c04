/*
 * Response wrapper whose data is the full goods detail, a GoodsDetailData.
 */
package com.peltebex.halomerchant.goods.bean;

import library.base.bean.BaseHaloBean;

/*
 *  商城数据的信息
 */
public class GoodsDetailBean extends BaseHaloBean{

    public GoodsDetailData data;

}
