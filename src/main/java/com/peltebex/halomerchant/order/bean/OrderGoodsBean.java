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
    /** Set by the plan screen from the section the entry came in: goods rows and price-change rows. */
    private int viewType = VIEW_TYPE_GOODS;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
