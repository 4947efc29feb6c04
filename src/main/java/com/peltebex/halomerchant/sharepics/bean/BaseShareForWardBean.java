/*
 * Serializable base for share entries, holding the cover, id, type, text, initial images, three
 * ImageBean lists, a record id and a version-check string.
 */
package com.peltebex.halomerchant.sharepics.bean;

import com.peltebex.halomerchant.basebean.ImageBean;

import java.io.Serializable;
import java.util.List;

public class BaseShareForWardBean implements Serializable {
    public String cover;//分享图片列表封面
    public String id;
    public String type;
    public String text;
    public String init_images;
    public List<ImageBean> images;
    public List<ImageBean> src;
    public List<ImageBean> attr;
    public String record_id;
    public String check_wechat_version;
}
