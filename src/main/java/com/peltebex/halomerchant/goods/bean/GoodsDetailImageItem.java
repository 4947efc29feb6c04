/*
 * One image in the goods detail page with its source, size, title and position.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;

/**
 * ScrollView 加载 image
 */
public class GoodsDetailImageItem implements Serializable {
    public String id;

    public String goods_id;
    public String src_url;
    public int width;
    public int height;
    public String title;
    public int position;

    /**
     * Sets only src_url; the other strings stay null and width, height and position stay 0.
     */
    public GoodsDetailImageItem(String src_url) {
        this.src_url = src_url;
    }
}
