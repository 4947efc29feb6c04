/*
 * One row of the new-business list: customer identity, phone, source and icon, status and waiting
 * time. Score and blacklist_score are ints, while flags such as is_use_score and is_blacklist are
 * kept as strings.
 */
package com.peltebex.halomerchant.personal.bean;

import java.io.Serializable;

/**
 * 新的生意 列表 数据
 */
public class NewBusinessData implements Serializable {


    public String id;
    public String mid;
    public String from;
    public String name;
    public String from_icon;
    public String phone;
    public String create_time;
    public String is_use_score;
    public String status;
    public int score;
    public String waiting_time;
    public int blacklist_score;
    public String is_blacklist;
    
}
