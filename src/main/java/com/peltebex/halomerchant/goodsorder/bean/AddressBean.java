/*
 * Address-list response whose data holds one OrderAddressBean in def plus the list, both null
 * unless assigned.
 */
package com.peltebex.halomerchant.goodsorder.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 地址列表bean
 */
public class AddressBean extends BaseHaloBean {


    public AddressBeanData data;

    public class AddressBeanData implements Serializable {
        public OrderAddressBean def;
        public List<OrderAddressBean> list;
    }
}
