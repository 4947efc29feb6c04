/*
 * Serializable message entry made of text fields plus int width and height, with send_time kept as
 * a string.
 */
package com.peltebex.halomerchant.homepage.fragment.bean;

import java.io.Serializable;

public class MessageTypeItem implements Serializable {
    public String subject;
    public String id;
    public String type;
    public String link;
    public String title;
    public int width;
    public String send_time;
    public int height;
    public String cover;
}
