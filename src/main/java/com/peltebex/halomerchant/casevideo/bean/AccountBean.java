/*
 * Serializable account profile; VideoDynamicBinder shows its username and loads its avatar_url as
 * the poster's avatar.
 */
package com.peltebex.halomerchant.casevideo.bean;

import java.io.Serializable;

public class AccountBean implements Serializable {

    public String id;
    public String phone;
    public String company;
    public String username;
    public String position;
    public String avatar;
    public String avatar_url;
}
