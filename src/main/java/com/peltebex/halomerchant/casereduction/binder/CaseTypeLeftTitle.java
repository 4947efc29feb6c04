package com.peltebex.halomerchant.casereduction.binder;

import java.io.Serializable;

/**
 * One case type in the left column: its id and short name; isSelected marks the chosen one.
 */
public class CaseTypeLeftTitle implements Serializable {
    public String id;
    public String simple;
    public boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
