/*
 * Serializable article row; CollegeWebViewActivity passes it through an intent and shares its
 * author, title, cover_url and url.
 */
package com.peltebex.halomerchant.homepage.fragment.bean;

import java.io.Serializable;

public class CollegeHomeItem implements Serializable {
    public String title;
    public String cover_url;
    public String author;
    public String create_time;
    public String url;
}
