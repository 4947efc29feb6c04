/*
 * Holds one employee's fields as strings, plus the FunctionalItem list in auth and the linked
 * StoreItem in shop.
 */
package com.peltebex.halomerchant.setting.bean;

import java.io.Serializable;
import java.util.List;

public class EmployeeDetailData implements Serializable {

    public String id;
    public String username;
    public String account;
    public String avatar;
    public String company;
    public String shop_id;
    public String position;
    public String is_master;
    public String avatar_url;
    public String status;

    public List<FunctionalItem> auth;
    public StoreItem shop;
}
