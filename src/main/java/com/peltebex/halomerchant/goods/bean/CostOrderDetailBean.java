/*
 * Cost details of one order: number, payment type, creation time, total amount, price, freight and
 * deposit, all as strings.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;

/*
 *  订单的消费详情
 */
public class CostOrderDetailBean implements Serializable {

    public String order_no;//订单编号
    public String postage_type;//付款方式
    public String created_at;//订单创建时间 ： 2017-05-05 00:00
    public String amount;//总金额
    public String price;
    public String freight;//运费
    public String deposit;//保证金

    /**
     * Parameter order differs from field order, with created_at first and order_no second;
     * postage_type and deposit are left null.
     */
    public CostOrderDetailBean(String created_at, String order_no, String amount, String price, String freight) {
        this.order_no = order_no;
        this.created_at = created_at;
        this.amount = amount;
        this.price = price;
        this.freight = freight;
    }
}
