/*
 * Response wrapper whose data holds one line chart.
 */
package com.peltebex.halomerchant.myshare.bean;

import library.base.bean.BaseHaloBean;

/**
 * 数据分析折线图
 */
public class DataAnslysisChartBean extends BaseHaloBean {
    public DataAnalysisChartItem data;
}
