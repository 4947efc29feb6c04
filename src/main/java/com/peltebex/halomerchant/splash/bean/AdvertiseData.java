/*
 * Serializable list of adverts; each AdvertiseItem keeps every value as a string, and as a
 * non-static inner class also holds a reference to its enclosing AdvertiseData.
 */
package com.peltebex.halomerchant.splash.bean;

import java.io.Serializable;
import java.util.List;

public class AdvertiseData implements Serializable {
    public List<AdvertiseItem> list;

    public class AdvertiseItem implements Serializable{
        public String id;//广告id
        public String title;//广告标题
        public String src;//广告图片url
        public String value;//广告链接
        public String type;//广告跳转类型
        public String time;//广告展示时间
        public String location_code;//定位城市地区code
        public String end_time;//结束时间
    }
}
