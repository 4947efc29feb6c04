/*
 * Serializable model for the add-more-image entry, holding a visibility flag and an image path
 * string.
 */
package com.peltebex.halomerchant.casereduction.bean;

import java.io.Serializable;

/**
 * Bean: 编辑照片界面，加号
 */

public class AddMoreImageBean implements Serializable {
    public boolean isShow = true;//显示那是否显示
    public String cover;//图片地址

    public AddMoreImageBean(boolean isShow) {
        this.isShow = isShow;
    }
}
