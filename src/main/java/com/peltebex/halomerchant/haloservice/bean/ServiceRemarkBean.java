/*
 * Plain model with two string fields, is_service and days_later.
 */
package com.peltebex.halomerchant.haloservice.bean;

import java.io.Serializable;

public class ServiceRemarkBean implements Serializable {
    public String is_service;
    public String days_later;
}
