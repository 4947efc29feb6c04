package com.peltebex.halomerchant.myshare.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 我的分享: one page of shares grouped by day, and the number of shares in all.
 */
public class MyShareBean extends BaseHaloBean {
    public MyShareData data;

    public static class MyShareData implements Serializable {
        public int total;
        public List<MyShareDate> list;
    }

    public static class MyShareDate implements Serializable {
        public String date;
        public List<MyShareItem> list;
    }
}
