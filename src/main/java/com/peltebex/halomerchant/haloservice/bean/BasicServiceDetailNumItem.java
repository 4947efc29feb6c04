/*
 * Quantity entry for a service detail holding unit, current count, input label and minimum;
 * max_num is not set by the constructor and stays 0.
 */
package com.peltebex.halomerchant.haloservice.bean;

import java.io.Serializable;

public class BasicServiceDetailNumItem implements Serializable {
    public int num;
    public int max_num;
    public int min;
    public String unit;
    public String input_name;

    public BasicServiceDetailNumItem(String unit, int num, String input_name, int min) {
        this.unit = unit;
        this.num = num;
        this.input_name = input_name;
        this.min = min;
    }
}
