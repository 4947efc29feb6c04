/*
 * One achievement record in which every field, including amount, paied_amount and no_pay, is a
 * string, so any arithmetic needs parsing first.
 */
package com.peltebex.halomerchant.setting.bean;

import java.io.Serializable;

public class MyAchievementItem implements Serializable {
    public String id;
    public String create_time;
    public String amount;
    public String name;
    public String has_receipt;
    public String status_title;
    public String cover_url;
    public String paied_amount;
    public String no_pay;
    public String status;
    public String marry_date;
    public String place;
}
