/*
 * One blacklist entry: its id, creation time, customer id and remark, plus a nested customer
 * summary with name, phone, source and waiting time. All values are strings.
 */
package com.peltebex.halomerchant.personal.bean;

import java.io.Serializable;

/**
 * 新的生意 黑名单 数据
 */

public class NewBusinessBlackData implements Serializable {

    public String id;
    public String created_at;
    public String customer_id;
    public String remark;
    public CustomerData customer;

    public class CustomerData implements Serializable {
        public String id;
        public String name;
        public String phone;
        public String from_icon;
        public String waiting_time;
        public String from;
    }

}
