/*
 * Carries an AppointmentData payload in its data field on top of the BaseHaloBean base.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import library.base.bean.BaseHaloBean;

/**
 * 描述：预约返回数据
 */
public class AppointmentBean extends BaseHaloBean {
    public AppointmentData data;
}
