package com.peltebex.halomerchant.casereduction.binder;

import java.io.Serializable;

/**
 * 签单分类左侧标题: a category's id, full title and short title (the one shown), and whether it is
 * the selected one.
 */
public class CaseTypeLeftTitle implements Serializable {
    public String id;
    public String title;
    public String simple;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
