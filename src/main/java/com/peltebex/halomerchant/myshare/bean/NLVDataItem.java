package com.peltebex.halomerchant.myshare.bean;

import java.io.Serializable;

/**
 * One row of a chart's detail list: the date and the value on it.
 */
public class NLVDataItem implements Serializable {
    public String data;
    public String value;

    public NLVDataItem(String data, String value) {
        this.data = data;
        this.value = value;
    }
}
