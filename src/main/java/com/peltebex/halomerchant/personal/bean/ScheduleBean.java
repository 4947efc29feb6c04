/*
 * Response wrapper whose data field holds a ScheduleData.
 */
package com.peltebex.halomerchant.personal.bean;

import library.base.bean.BaseHaloBean;

public class ScheduleBean extends BaseHaloBean {
    public ScheduleData data;
}
