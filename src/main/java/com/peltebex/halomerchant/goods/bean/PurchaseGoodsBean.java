/*
 * Response wrapper whose data is the purchase list content, a PurchaseGoodsData.
 */
package com.peltebex.halomerchant.goods.bean;

import library.base.bean.BaseHaloBean;

public class PurchaseGoodsBean extends BaseHaloBean {


    public PurchaseGoodsData data;

}
