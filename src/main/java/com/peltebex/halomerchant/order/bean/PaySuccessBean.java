/*
 * Response wrapper whose data carries only an order_id string.
 */
package com.peltebex.halomerchant.order.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class PaySuccessBean extends BaseHaloBean {
    public PaySuccessBeanData data;

    public class PaySuccessBeanData implements Serializable{
        public String order_id;
    }
}
