/*
 * Cost summary shown when choosing a payment method: total, price, optional freight and deposit,
 * and a flag for showing freight.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;

/*
 *  选择支付方式的详情
 */
public class CostDetailBean implements Serializable {
    public String total;//总价
    public String price;
    public String freight;
    public String deposit;
    public boolean isShowFreight;


    /**
     * Sets only total, price and isShowFreight; freight and deposit stay null until assigned
     * directly.
     */
    public CostDetailBean(String total, String price, boolean isShowFreight) {
        this.total = total;
        this.price = price;
        this.isShowFreight = isShowFreight;
    }
}
