/*
 * Response wrapper whose data carries an amount and a pay_url, both kept as text.
 */
package com.peltebex.halomerchant.order.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class PayQuickMarkBean extends BaseHaloBean {
    public PayQuickMarkData data;

    public class PayQuickMarkData implements Serializable{
        public String amount;
        public String pay_url;
    }
}
