/*
 * Response wrapper carrying the cart item count in data.num, a string such as "0" rather than a
 * number.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 购物车数量
 */
public class CarNumBean extends BaseHaloBean{


    /**
     * data : {"num":"0"}
     */

    public CarNumData data;

    /**
     * A non-static inner class, so each instance belongs to an enclosing CarNumBean.
     */
    public class CarNumData implements Serializable {
        /**
         * num : 0
         */

        public String num;
    }
}
