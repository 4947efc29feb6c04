/*
 * One entry on the shop home page, with type, cover path, content, price and name, all kept as
 * strings.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;

/**
 * 商城首页数据的信息
 */
public class GoodsHomeItem implements Serializable {

    /**
     * type : 1
     * cover : /data/upload/visual/20180328/5aba7a21a6523lpawzizdj5vum.jpeg
     * content : 花
     */

    public String id;
    /**
     * Type is a string code, such as "1" in the sample.
     */
    public String type;
    public String cover;
    public String content;
    public String price;
    public String name;

}
