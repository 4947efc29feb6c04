/*
 * One payment receipt of an order, with pay time, amount, status and remark held as strings.
 */
package com.peltebex.halomerchant.order.bean;

import java.io.Serializable;

public class PayReceipt implements Serializable {
    public String id;
    public String order_id;
    public String pay_time;
    public String amount;
    public String status;
    public String remark;
}
