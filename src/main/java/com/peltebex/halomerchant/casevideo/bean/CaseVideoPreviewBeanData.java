/*
 * Serializable video record holding a subset of the BaseCaseVideoItem fields under the same names,
 * such as video_src, preview_cover and is_cro.
 */
package com.peltebex.halomerchant.casevideo.bean;

import java.io.Serializable;

public class CaseVideoPreviewBeanData implements Serializable {
    public String company;
    public String id;
    public String title;
    public String preview_cover;
    public String date;
    public String video_src;
    public String is_cro;
    public String video_title;
    public String content;
    public String sub_title;
    public String init_cover;
}
