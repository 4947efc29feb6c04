/*
 * Address row that adds selection and list flags on top of the address fields.
 */
package com.peltebex.halomerchant.goodsorder.bean;

import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;

import java.io.Serializable;

/**
 * 地址的bean
 */
public class OrderAddressBean implements RecyclerItem, Serializable {
    public boolean isSelected;
    public boolean isLast;
    //是否为添加地址的条目
    public boolean isHasAddress;
    //是否默认
    public boolean isDefault;
    public String id;
    public String name;
    public String phone;
    public String address;
    /**
     * String form of the default flag; nothing here keeps it in step with the boolean isDefault.
     */
    public String is_default;
    public String city;
    public String province;
    public String district;
    public String region_name;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    /**
     * The only constructor sets just these two flags; all address fields start null.
     */
    public OrderAddressBean(boolean isHasAddress, boolean isDefault) {
        this.isHasAddress = isHasAddress;
        this.isDefault = isDefault;
    }
}
