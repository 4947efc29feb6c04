package com.peltebex.halomerchant.myshare.bean;

import java.io.Serializable;

/**
 * One share: its title, link, date and how often it was read.
 */
public class MyShareItem implements Serializable {
    public String share_title;
    public String share_link;
    public String create_date;
    public String pv;
}
