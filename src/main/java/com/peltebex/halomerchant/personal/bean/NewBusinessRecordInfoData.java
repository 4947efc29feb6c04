/*
 * Customer detail used by the follow-up record response. It holds contact data (name, phone,
 * wechat), scoring and waiting time, a marriage date, a remark, the source, and address parts
 * split into province, city, district and region name. The record list holds that customer's
 * NewBusinessRecordData entries.
 */
package com.peltebex.halomerchant.personal.bean;

import com.peltebex.halomerchant.basebean.SerializableBean;

import java.util.List;

/**
 * 新的生意 跟进表 数据
 */

public class NewBusinessRecordInfoData extends SerializableBean {

    public String id;
    public String name;
    public String phone;
    public String create_time;
    public String wechat;
    public String is_use_score;
    public int score;
    public String waiting_time;
    public String marry_date;
    public String remark;
    public String from;
    public String from_icon;
    public String address;
    public String province;
    public String city;
    public String district;
    public String region_name;
    public List<NewBusinessRecordData> record;



}
