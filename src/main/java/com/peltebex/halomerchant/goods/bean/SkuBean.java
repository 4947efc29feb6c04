/*
 * One SKU of a goods item, with bar code, id, price, goods id, spec images, sku code and stock.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;

public class SkuBean implements Serializable {

    /**
     * "bar_code": "",
     * "id": "8451680",
     * "sell_price": "100.00",
     * "goods_id": "38",
     * "spec_img": "",
     * "stock": 10
     */

    public String bar_code;
    public String id;
    public String sell_price;
    public String goods_id;
    public String spec_img;
    public String spec_img_url;
    public String sku;
    /**
     * Stock is an int here, while SpecValue keeps stock as a string.
     */
    public int stock;
}
