/*
 * Serializable details of one order: identifiers, shop, customer, status text and amounts, plus
 * its OrderRecordBean groups in record and its PayReceipt entries in receipt. Every scalar value
 * is kept as a string.
 */
package com.peltebex.halomerchant.order.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailData implements Serializable{
    public String id;
    public String order_no;
    public String create_date;
    public String create_time;
    public String shop_id;
    public String shop_name;
    public String place;
    public String marry_date;
    public String name;
    public String phone;
    public String status;
    public String status_title;
    public String remark;
    public String has_receipt;
    public String amount;
    public String no_pay;
    public String body;
    public List<OrderRecordBean> record;
    public List<PayReceipt> receipt;
}
