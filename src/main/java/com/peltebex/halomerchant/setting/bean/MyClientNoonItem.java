/*
 * One client entry inside a date group; every field is a string except has_top, which starts true,
 * unlike is_selected in FunctionalItem and StoreItem, which starts false.
 */
package com.peltebex.halomerchant.setting.bean;

import java.io.Serializable;

public class MyClientNoonItem implements Serializable {

    public String id;
    public String customer_phone;
    public String bride_name;
    public String groom_name;
    public String marry_date;
    public String frame_time;
    public String record_id;
    public String mark;
    public String type;
    public String created_at;
    public String updated_at;
    public boolean has_top = true;
}
