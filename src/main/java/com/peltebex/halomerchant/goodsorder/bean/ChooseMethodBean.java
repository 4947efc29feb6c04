/*
 * One selectable payment-method entry with a title, an int cover, a selection flag and optional
 * type and isLast.
 */
package com.peltebex.halomerchant.goodsorder.bean;

import java.io.Serializable;

/**
 * 支付方式
 */
public class ChooseMethodBean implements Serializable {
    public String type;
    public String title;
    public int cover;
    public boolean isSelected;
    public boolean isLast;

    /**
     * All three constructors set title, cover and isSelected. The second also sets isLast and the
     * third also sets type; any field not passed stays null or false.
     */
    public ChooseMethodBean(String title, int cover, boolean isSelected) {
        this.title = title;
        this.cover = cover;
        this.isSelected = isSelected;
    }

    public ChooseMethodBean(String title, int cover, boolean isSelected, boolean isLast) {
        this.title = title;
        this.cover = cover;
        this.isSelected = isSelected;
        this.isLast = isLast;
    }

    public ChooseMethodBean(String title, int cover, boolean isSelected,String type) {
        this.title = title;
        this.cover = cover;
        this.isSelected = isSelected;
        this.type=type;
    }

}
