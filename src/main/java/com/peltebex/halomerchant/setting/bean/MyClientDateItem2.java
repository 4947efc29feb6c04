/*
 * Same shape as MyClientDateItem1: one date string set by the constructor.
 */
package com.peltebex.halomerchant.setting.bean;

import java.io.Serializable;

public class MyClientDateItem2 implements Serializable {

    public String date;

    public MyClientDateItem2(String date) {
        this.date = date;
    }
}
