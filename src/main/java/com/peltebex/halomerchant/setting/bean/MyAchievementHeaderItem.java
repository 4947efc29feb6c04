/*
 * Header row holding the sale and plan amounts as BigDecimal, plus a display date string.
 */
package com.peltebex.halomerchant.setting.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class MyAchievementHeaderItem implements Serializable {
    public BigDecimal sale_amount;
    public BigDecimal plan_price;
    public String showDate;

    /**
     * The arguments map in order: sale fills sale_amount and price fills plan_price.
     */
    public MyAchievementHeaderItem(BigDecimal sale, BigDecimal price, String date) {
        this.sale_amount = sale;
        this.plan_price = price;
        this.showDate = date;
    }
}
