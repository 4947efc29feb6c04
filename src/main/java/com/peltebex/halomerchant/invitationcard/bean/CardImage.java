/*
 * Serializable description of one card image: remote and original URLs with their keys, size,
 * position, scale and ratio as strings, a local file path, an integer crop rectangle and optional
 * raw bytes.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;

/**
 * 请帖图片bean
 */

public class CardImage implements Serializable {
    //唯一标识
    public String id;
    //图片信息
    public String img_format;
    public String url;
    public String url_key;
    public String org_url;
    public String org_url_key;
    public String width;
    public String height;
    public String location_x;
    public String location_y;
    public String scale;
    public String left;
    public String top;
    public String ratio;
    public String local_image_path;

    public String type;

    /**
     * The crop rectangle uses ints, each 0 until set, while the geometry above is stored as
     * strings.
     */
    public int crop_width;
    public int crop_height;
    public int crop_left;
    public int crop_top;

    /**
     * Raw image data kept beside the URLs and paths; it is null unless assigned.
     */
    public byte[] bytes;

    //是否可修改IMAGE
    public boolean isLocationEnable = true;
}
