/*
 * Serializable message row with a customer id, a record title, two time strings and a nested
 * UserData of contact details. Every field, the times included, is kept as a string.
 */
package com.peltebex.halomerchant.homepage.fragment.bean;

import java.io.Serializable;

public class HomePageMessageItem implements Serializable {
    public String customer_id;
    public UserData user;
    public String record_title;
    public String create_time;
    public String formate_time;

    public class UserData implements Serializable {
        public String id;
        public String from_icon;
        public String waiting_time;
        public String name;
        public String from;
        public String create_time;
        public String phone;
    }
}
