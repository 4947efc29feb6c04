/*
 * Row model for an order's cost details: order number, creation time, amount, price, deposit,
 * freight and postage type, all strings.
 */
package com.peltebex.halomerchant.goodsorder.bean;

import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;

import java.io.Serializable;

/**
 * 费用订单详情
 */
public class CostOrderDetailBean implements RecyclerItem, Serializable {
    public String order_no;
    public String created_at;
    public String amount;
    public String price;
    public String deposit;
    public String freight;
    public String postage_type;

    /**
     * The constructor takes created_at first and order_no second, the reverse of the field order,
     * so positional callers must follow the parameter order.
     */
    public CostOrderDetailBean(String created_at, String order_no, String amount, String price, String deposit, String freight, String postage_type) {
        this.order_no = order_no;
        this.created_at =created_at;
        this.amount=amount;
        this.price=price;
        this.deposit=deposit;
        this.freight=freight;
        this.postage_type=postage_type;
    }
}
