/*
 * One return-visit entry: id, remark, customer id, tips and a long remind_time, plus a nested
 * customer holding name and phone. It also carries a boolean isLast beside these fields.
 */
package com.peltebex.halomerchant.personal.bean;

import com.peltebex.halomerchant.basebean.SerializableBean;

import java.io.Serializable;

/**
 * 回访
 */

public class VisitInfoData extends SerializableBean {

    public boolean isLast;
    public String id;
    public String remark;
    public String customer_id;
    public String tips;
    public long remind_time;
    public Customer customer;

    public class Customer implements Serializable {

        public String name;
        public String phone;

    }

}
