/*
 * A flat employee row with the same string fields as EmployeeDetailData, minus shop_id, auth and
 * shop.
 */
package com.peltebex.halomerchant.setting.bean;

import java.io.Serializable;

public class EmployeeListItem implements Serializable {
    public String id;
    public String username;
    public String account;
    public String avatar;
    public String company;
    public String position;
    public String is_master;
    public String avatar_url;
    public String status;
}
