/*
 * Response for the source distribution: data carries each source's name, count and percent share,
 * and the end_time of the span covered.
 */
package com.peltebex.halomerchant.myshare.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 数据来源分布: each source with its count and share in percent.
 */
public class DataSourceBean extends BaseHaloBean {
    public DataSourceData data;

    public static class DataSourceData implements Serializable {
        public String end_time;
        public List<DataSourceItem> list;
    }

    public static class DataSourceItem implements Serializable {
        public String name;
        public String count;
        public float percent;
    }
}
