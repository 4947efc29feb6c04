/*
 * Page of the personal directory: a total count, a url, banner items, a mini-app entry and the
 * list of people.
 */
package com.peltebex.halomerchant.personal.bean;

import java.io.Serializable;
import java.util.List;

public class PersonBeanData implements Serializable {
    public int total;
    public String url;
    public List<PersonBanner> banner;
    public PersonMiniApp nimiapp;
    public List<PersonBeanList> list;
}
