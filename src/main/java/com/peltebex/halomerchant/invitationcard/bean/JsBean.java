/*
 * Serializable value object holding page, invitation and image references plus a type, a ratio, a
 * local path and crop ints.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;

/**
 * 描述：js传值
 */

public class JsBean implements Serializable {

    public String pageId;

    public String invitationId;

    public String imgIndex;

    /**
     * 操作类型
     */
    public String type;

    /**
     * ratio starts as the string "1", and the crop ints below start at 0.
     */
    public String ratio = "1";

    public String id;

    public String local_image_path;

    public int crop_width;
    public int crop_height;
    public int crop_left;
    public int crop_top;
}
