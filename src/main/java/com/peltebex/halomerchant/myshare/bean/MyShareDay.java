package com.peltebex.halomerchant.myshare.bean;

import java.io.Serializable;

/**
 * The header of one day in the share list: the date and how many shares it holds; isFirst marks
 * the first day of the list.
 */
public class MyShareDay implements Serializable {
    public boolean isFirst;
    public String date;
    public int share_count;

    public MyShareDay(boolean isFirst, String date, int share_count) {
        this.isFirst = isFirst;
        this.date = date;
        this.share_count = share_count;
    }
}
