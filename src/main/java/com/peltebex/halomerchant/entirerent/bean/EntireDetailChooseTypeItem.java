/*
 * Row item marking which section it belongs to, BASE or EXTRA, and whether its text is shown.
 */
package com.peltebex.halomerchant.entirerent.bean;

import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;

import java.io.Serializable;

public class EntireDetailChooseTypeItem implements RecyclerItem, Serializable {

    public static final int BASE = 0;
    public static final int EXTRA = 1;
    public int type;

    public EntireDetailChooseTypeItem(int pType) {
        type = pType;
    }

    public EntireDetailChooseTypeItem(int pType, boolean pIsShowText) {
        type = pType;
        isShowText = pIsShowText;
    }

    /**
     * Defaults to true, so the one-argument constructor shows the text. Field initializers run
     * before the constructor body, so the two-argument constructor's value replaces the default.
     */
    public boolean isShowText = true;
}
