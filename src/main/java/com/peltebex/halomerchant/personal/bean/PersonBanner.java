/*
 * One banner item: image src, type, title, link url, and a nested PersonMiniApp held in the field
 * nimiapp.
 */
package com.peltebex.halomerchant.personal.bean;

import java.io.Serializable;

public class PersonBanner implements Serializable {
    public String src;
    public String type;
    public String title;
    public String url;
    public PersonMiniApp nimiapp;
}
