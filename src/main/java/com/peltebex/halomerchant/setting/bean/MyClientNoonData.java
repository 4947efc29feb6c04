package com.peltebex.halomerchant.setting.bean;

import java.io.Serializable;
import java.util.List;

import library.util.JsonUtil;

/**
 * Clients grouped under one date. toJson and createByJson convert it to and from JSON through
 * JsonUtil.
 */
public class MyClientNoonData implements Serializable {

    public String date;
    public List<MyClientNoonItem> list;

    public String toJson() {
        return JsonUtil.toJson(this);
    }

    public static MyClientNoonData createByJson(String json) {
        return JsonUtil.fromJson(json, MyClientNoonData.class);
    }
}
