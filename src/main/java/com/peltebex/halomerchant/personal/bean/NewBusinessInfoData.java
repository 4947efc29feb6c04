/*
 * Serializable data holder of public fields, all strings except the integer score, read and
 * written directly with no accessors or logic.
 */
package com.peltebex.halomerchant.personal.bean;

import java.io.Serializable;

public class NewBusinessInfoData implements Serializable {
    public String id;
    public String mid;
    public String phone;
    public String name;
    public String from;
    public String from_icon;
    public String create_time;
    public String waiting_time;
    public String status;
    public String is_use_score;
    public int score;
}
