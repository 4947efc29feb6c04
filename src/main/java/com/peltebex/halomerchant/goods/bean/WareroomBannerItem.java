/*
 * One shop banner entry with a type, an id, an image path and a value, all strings.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;

/**
 * 商城滚动条
 */
public class WareroomBannerItem implements Serializable {

    /**
     * type : 1
     * id : 47
     * src : /data/upload/visual/20180328/5aba84f9c6f3aaejelikfavchtr.jpeg
     * value : 1111111
     */

    public String type;
    public String id;
    public String src;
    public String value;
}
