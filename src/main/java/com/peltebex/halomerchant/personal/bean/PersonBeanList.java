/*
 * One person in the directory list: ids, cover image, name, category code and label, and region
 * name.
 */
package com.peltebex.halomerchant.personal.bean;

import java.io.Serializable;

public class PersonBeanList implements Serializable {
    public String id;
    public String user_id;
    public String cover;
    public String name;
    public String cate;
    public String cate_name;
    public String region_name;
}
