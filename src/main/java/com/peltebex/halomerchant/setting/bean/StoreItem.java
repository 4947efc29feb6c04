/*
 * A store's id and name, with is_selected initially false.
 */
package com.peltebex.halomerchant.setting.bean;

import java.io.Serializable;

public class StoreItem implements Serializable {

    public String id;
    public String name;
    public boolean is_selected = false;
}
