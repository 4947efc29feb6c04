/*
 * Serializable record of a couple and their wedding: both names, time, addresses, lng and lat
 * coordinates and timestamps. All are strings, so coordinates and times must be parsed before use.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;

public class CardUserInfo implements Serializable{
    public String poiid;
    public String id;
    public String uid;
    public String groom_name;
    public String bride_name;
    public String wedding_time;
    public String wedding_address;
    public String feast_address;
    public String address_detail;
    public String invite_id;
    public String lng;
    public String lat;
    public String create_time;
    public String update_time;
    public String old_date;
}
