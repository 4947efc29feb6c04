/*
 * One payment step. PayStepAdapter treats status "1" as paid and shows its pay_time; any other
 * value counts as unpaid.
 */
package com.peltebex.halomerchant.order.bean;

import java.io.Serializable;

public class OrderPayInfoDataList implements Serializable {
    public String id;
    public String order_id;
    public String step;
    public String status;
    public String status_title;
    public String amount;
    public String pay_time;
    public String remark;
}
