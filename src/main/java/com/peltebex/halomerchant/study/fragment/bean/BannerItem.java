/*
 * Carries one banner entry for BannerBinder: img is drawn as the slide, and on a tap type chooses
 * the target from url, title, id or the nested type_item.
 */
package com.peltebex.halomerchant.study.fragment.bean;

import java.io.Serializable;

public class BannerItem implements Serializable {
    public String id;
    public String pid; // 父类id
    public String type; // 类型
    public String title;  // 标题
    public String img;  // 封面图片
    public String subimg; // 封面图片
    public String url;  // 链接地址
    public String desc; // 内容描述
    /**
     * Read only when type is "3": its own type and id then choose the detail screen.
     */
    public BannerDataItem type_item;
    public class BannerDataItem implements Serializable{
        public String id;
        public String pid;
        public String type;
        public String title;
        public String img;
        public String subimg;
        public String url;
        public String desc;

    }
}
