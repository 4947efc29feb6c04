/*
 * Response wrapper that pairs BaseHaloBean's common fields with the statistics payload in data.
 */
package com.peltebex.halomerchant.dailysign.bean;

import library.base.bean.BaseHaloBean;

/**
 * 签到页面统计bean
 */

public class DailySignStatisticsBean extends BaseHaloBean {
    public DailySignStatisticsData data;
}
