/*
 * Wraps the add-address response; data holds the resulting OrderAddressBean under address.
 */
package com.peltebex.halomerchant.goodsorder.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 增加地址的bean
 */
public class EditAddressBean extends BaseHaloBean {

    public EditAddressBeanData data;

    public class EditAddressBeanData implements Serializable {
        public OrderAddressBean address;
    }
}
