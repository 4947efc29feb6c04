/*
 * Payment start parameters: the payment number, a payment string and a charge string.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;

/*
 *  生成支付需要的参数
 */
public class PayOrderBeanData implements Serializable {
    /**
     * pay_no : 2018development0510113139305221
     * payment : {"a":"b","c":"d"}
     */

    public String pay_no;
    public String payment;

    public String charge;

}
