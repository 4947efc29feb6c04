/*
 * Serializable placement of one image on a page: format, scale, angle, URLs with keys and frame
 * geometry as strings, a local path, and a nested x/y location.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;

public class PageImage implements Serializable {
    public String img_format;
    public ImageLocation location;
    public String scale;
    public String angle;
    public String url;
    public String url_key;
    public String org_url;
    public String org_url_key;
    public String frame_width;
    public String frame_height;
    public String frame_left;
    public String frame_top;
    // 单张图片本地存储路径
    public String local_image_path;

    public boolean isLocationEnable = true;

    /**
     * Non-static inner class holding x and y as strings. Each instance references its enclosing
     * PageImage.
     */
    public class ImageLocation implements Serializable {
        public String x;
        public String y;
    }
}
