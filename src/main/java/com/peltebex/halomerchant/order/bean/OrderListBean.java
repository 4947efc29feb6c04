/*
 * One row of the order list, with amounts and times held as strings. id defaults to "0", and
 * create_time_day defaults to a fixed numeric string. TimeHeaderAdapter parses that string for its
 * day headers, so the default is used when no value is set.
 */
package com.peltebex.halomerchant.order.bean;

import java.io.Serializable;

public class OrderListBean implements Serializable {
    public String id = "0";
    public String shop_id;
    public String shop_name;
    public String title;//名称
    public String cover_url;
    public String status;
    public String status_title;
    public String amount; //总的金额
    public String paied_amount; //已支付的金额
    public String create_time;
    public String place;
    public String name;
    public String phone;
    public String has_receipt;
    public String marry_date;
    public String create_time_day = "1518093046";
    public String remark;
    public String body;

}
