package com.peltebex.halomerchant.myshare.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 图表筛选条件: each filter's name and the alias shown for it.
 */
public class ChartFilterBean extends BaseHaloBean {
    public ChartFilterData data;

    public static class ChartFilterData implements Serializable {
        public List<ChartFilterItem> list;
    }

    public static class ChartFilterItem implements Serializable {
        public String name;
        public String alias;
    }
}
