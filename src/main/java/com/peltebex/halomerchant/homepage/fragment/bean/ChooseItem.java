/*
 * Serializable entry with display and link strings, an int num and a nested CaseReductionStatus;
 * HomePageMenuData holds a list of these.
 */
package com.peltebex.halomerchant.homepage.fragment.bean;

import java.io.Serializable;

/**
 * 首页菜单
 */

public class ChooseItem implements Serializable {
    public String name;
    public String icon;
    public String sign;
    public String type;
    public String url;
    public int num;
    public CaseReductionStatus status;
}
