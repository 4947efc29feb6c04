/*
 * Response wrapper whose data carries a single status string.
 */
package com.peltebex.halomerchant.order.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class PayCheckBean extends BaseHaloBean {
    public PayCheckBeanData data;

    public class PayCheckBeanData implements Serializable{
        public String status;
    }
}
