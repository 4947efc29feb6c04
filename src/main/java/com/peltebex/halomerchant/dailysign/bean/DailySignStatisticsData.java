/*
 * Statistics payload; all four counters are strings, so any arithmetic on them needs parsing
 * first.
 */
package com.peltebex.halomerchant.dailysign.bean;

import java.io.Serializable;

public class DailySignStatisticsData implements Serializable {
    public String total;//累计签到总天数
    public String today;//当月签到天数
    public String sign_in_dkp;//本月签到获取的dkp
    public String dkp_total;//已获得的dkp
}
