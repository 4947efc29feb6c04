/*
 * Serializable case-video record used by the detail binders and VideoDynamicList. The binders play
 * video_src over a preview_cover thumbnail; VideoDynamicBinder reads cover and is_cro and sets
 * dynamaic_id before opening the preview.
 */
package com.peltebex.halomerchant.casevideo.bean;

import java.io.Serializable;

/**
 * 类描述：视频案例的作品item实体类
 */
public class BaseCaseVideoItem implements Serializable {
    public String video_src;
    public String preview_cover;
    public String cover;
    public String init_cover;
    public String video_title;
    public String score;
    public String title;
    public String content;
    public String company;
    public String date;
    public String sub_title;
    public String id;
    public String edit_video_src;
    public String dynamaic_id;
    public String is_cro;
    public String is_new;
}
