/*
 * Wraps a single date string supplied through the constructor.
 */
package com.peltebex.halomerchant.setting.bean;

import java.io.Serializable;

public class MyClientDateItem1 implements Serializable {
    public String date;

    public MyClientDateItem1(String date) {
        this.date = date;
    }

}
