/*
 * Pay response payload of two strings, charge and pay_status.
 */
package com.peltebex.halomerchant.goodsorder.bean;

import java.io.Serializable;

public class PayOrderBeanData implements Serializable{
    public String charge;
    public String pay_status;
}
