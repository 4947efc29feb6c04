package com.peltebex.halomerchant.setting.bean;

import java.io.Serializable;
import java.util.List;

import library.ui.JsonUtils;

/**
 * Clients grouped under one date. toJson and createByJson convert it to and from JSON through
 * JsonUtils.
 */
public class MyClientNoonData implements Serializable {

    public String date;
    public List<MyClientNoonItem> list;

    public String toJson() {
        return JsonUtils.toJson(this);
    }

    public static MyClientNoonData createByJson(String json) {
        return JsonUtils.fromJson(json, MyClientNoonData.class);
    }
}
