/*
 * Serializable video record with cover, source, text and url fields; is_cro and type are held as
 * strings, not numbers.
 */
package com.peltebex.halomerchant.casevideo.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {


    public String id;
    public String title;
    public String init_cover;
    public String cover;
    public String video_src;
    public String is_cro;
    public String content;
    public String sub_title;
    public String url;
    public String type;
    public String company;
}
