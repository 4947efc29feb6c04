/*
 * Bean extending BaseHaloBean whose nested data holds a cart id and an item total that starts at
 * 0.
 */
package com.peltebex.halomerchant.purchaseplatform.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class AddCarBean extends BaseHaloBean {

    public AddCarData data;

    public class AddCarData implements Serializable {

        // 购物车id
        public String id;

        // 物品总数量
        public int total = 0;

    }
}
