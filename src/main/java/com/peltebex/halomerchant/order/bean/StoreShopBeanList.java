/*
 * One store entry; isSelected starts false and is set by StoreChooseDialog.
 */
package com.peltebex.halomerchant.order.bean;

import java.io.Serializable;

public class StoreShopBeanList implements Serializable {
    public String id;
    public String name;
    public String cover;
    public boolean isSelected = false;
}
