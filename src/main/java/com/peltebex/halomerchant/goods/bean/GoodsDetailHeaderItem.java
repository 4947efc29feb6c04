/*
 * Text for the first row of the goods detail list: name, sell price and content.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;

/**
 * recyclerview 第一条的数据
 */
public class GoodsDetailHeaderItem implements Serializable {
    public String name;
    public String sell_price;
    public String content;

    /**
     * Sets all three fields in declaration order.
     */
    public GoodsDetailHeaderItem(String name, String sell_price, String content) {
        this.name = name;
        this.sell_price = sell_price;
        this.content = content;
    }
}
