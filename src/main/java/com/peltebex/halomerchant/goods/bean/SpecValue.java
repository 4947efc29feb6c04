/*
 * One selectable spec value with its id, name, image, key, sku, price, goods id and stock.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;

public class SpecValue implements Serializable {

    public String id;
    public String name;
    /**
     * Starts unselected and selectable; these two flags are view state with defaults.
     */
    public boolean is_selected = false;
    public boolean selectable = true;
    public String spec_img;
    public String spec_key;
    public String sku;
    public String sell_price;
    public String goods_id;
    public String stock;
}
