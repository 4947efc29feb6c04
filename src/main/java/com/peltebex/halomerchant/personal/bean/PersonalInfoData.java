/*
 * Full personal profile: category, covers, name, phone, location fields, company, physical
 * details, price, description, tags, service data, follow state and counters, a mini-app
 * descriptor and free content. Numeric-looking values such as age, height, views and like_num are
 * all kept as strings, so callers must parse them before doing arithmetic. The mini-app field here
 * is named miniapp.
 */
package com.peltebex.halomerchant.personal.bean;

import java.io.Serializable;

public class PersonalInfoData implements Serializable {
    public String user_id;
    public String is_vip;
    public String cate;
    public String cate_name;
    public String cover;
    public String big_cover;
    public String big_cover_url;
    public String name;
    public String phone;
    public String city;
    public String region_name;
    public String region_code;
    public String province;
    public String company;
    public String age;
    public String height;
    public String weight;
    public String price;
    public String desc;
    public String tag;
    public String service_num;
    public String service_content;
    public String is_follow;
    public String views;
    public String like_num;
    public String follow_num;
    public PersonMiniApp miniapp;
    public String content;
}
