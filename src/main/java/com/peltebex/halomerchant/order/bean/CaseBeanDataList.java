/*
 * One case entry with id, cover, titles and sell price, plus an is_selected flag that starts
 * false.
 */
package com.peltebex.halomerchant.order.bean;

import java.io.Serializable;

public class CaseBeanDataList implements Serializable{
    public String id;
    public String cover;
    public String title;
    public String subtitle;
    public String sell_price;
    public boolean is_selected = false;
}
