/*
 * Shared Intent extra key strings for passing code, tracking company and city name values.
 */
package com.peltebex.halomerchant.common;

public class ExtraKeys {

    public static final String CODE = "code";
    public static final String TRACK_COMPANY = "trackCompanyBean";
    public static final String CITY_NAME = "city_name";
}
