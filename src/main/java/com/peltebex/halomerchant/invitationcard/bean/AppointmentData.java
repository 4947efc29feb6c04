/*
 * Plain serializable holder of three text fields: title, subtitle and remark. Each is null until
 * set.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;

/**
 * 描述：预约数据
 */

public class AppointmentData implements Serializable {
    public String title;
    public String subtitle;
    public String remark;
}
