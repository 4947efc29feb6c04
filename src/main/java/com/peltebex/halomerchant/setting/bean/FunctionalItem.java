/*
 * One selectable function entry; is_selected starts false, and every other field is a string.
 */
package com.peltebex.halomerchant.setting.bean;

import java.io.Serializable;

public class FunctionalItem implements Serializable {

    public String title;
    public String subtitle;
    public String status;
    public String action;
    public boolean is_selected = false;
}
