/*
 * Wraps the add-to-purchase response; its data payload holds only an id string.
 */
package com.peltebex.halomerchant.goodsorder.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 添加购物车bean
 */
public class AddPurchaseBean extends BaseHaloBean {

    public AddPurchaseData data;


    public class AddPurchaseData implements Serializable {
        public String id;
    }

}
