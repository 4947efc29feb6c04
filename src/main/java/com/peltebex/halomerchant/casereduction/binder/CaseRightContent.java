/*
 * Serializable data for one case category card that CaseRightContentBinder shows; the constructor
 * sets only cover and title, so the id, subtitle, price and count stay null until assigned.
 */
package com.peltebex.halomerchant.casereduction.binder;

import java.io.Serializable;

public class CaseRightContent implements Serializable{
    //案例id
    public String id;
    //封面
    public String cover;
    //标题
    public String title;
    //子标题
    public String subtitle;
    //价格
    public String sell_price;
    //案例数量
    public String cases_count;
    public CaseRightContent(String cover,String title) {
      this.cover=cover;
        this.title=title;
    }
}
