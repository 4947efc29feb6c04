package com.peltebex.halomerchant.webview.bean;

import java.io.Serializable;

/**
 * Where the user is, handed to the page: latitude, longitude and the city's region code.
 */
public class LocationBean implements Serializable {
    public String latitude;
    public String longitude;
    public String region_code;

    public LocationBean(String latitude, String longitude, String region_code) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.region_code = region_code;
    }
}
