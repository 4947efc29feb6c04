/*
 * Holds the title, the subtitle and the icon URL of one certification row, as shown by
 * AuthenticationAdapter.
 */
package com.peltebex.halomerchant.entirerent.bean;

import java.io.Serializable;

/**
 * 整装e认证 信息
 */
public class Description implements Serializable {

    public String title;
    public String subtitle;
    public String icon;
}
