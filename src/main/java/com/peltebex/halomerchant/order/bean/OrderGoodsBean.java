package com.peltebex.halomerchant.order.bean;

import java.io.Serializable;

/**
 * One entry of an order's plan: a goods item (type "goods") or a price change (type "discount"
 * or "addition"), with its title, remark, price and, for goods, a cover picture.
 */
public class OrderGoodsBean implements Serializable {
    public static final int VIEW_TYPE_GOODS = 1;
    public static final int VIEW_TYPE_EXTRA = 2;

    public String id;
    public String type;
    public String title;
    public String remark;
    public String price;
    public String cover;

    /** Goods rows and price-change rows are two view types of a plan list. */
    public int getViewType() {
        return "goods".equals(type) ? VIEW_TYPE_GOODS : VIEW_TYPE_EXTRA;
    }
}
