/*
 * A position name paired with a selection flag; isSelected starts false by Java's boolean default.
 */
package com.peltebex.halomerchant.setting.bean;

import java.io.Serializable;

public class PositionBean implements Serializable {
    /**
     * position
     */
    public String position;
    public boolean isSelected;

    public PositionBean(String position) {
        this.position = position;
    }
}
