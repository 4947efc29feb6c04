/*
 * One schedule entry: status and date strings, an int time, and content text.
 */
package com.peltebex.halomerchant.personal.bean;

import java.io.Serializable;

public class ScheduleItem implements Serializable {
    public String status;
    public String date;
    public int time;
    public String content;
}
