/*
 * One media source of a work: thumbnail, path, time and cover URL. Width and height are strings
 * and must be parsed before any arithmetic.
 */
package com.peltebex.halomerchant.personal.bean;

import java.io.Serializable;

public class V3DynamicBeanSrc implements Serializable {
    public String thumb;
    public String path;
    public String time;
    public String width;
    public String height;
    public String cover_url;
}
