/*
 * Response wrapper whose data holds one default address and a list of addresses, both typed as
 * OrderAddressBean from the order package.
 */
package com.peltebex.halomerchant.goods.bean;

import com.peltebex.halomerchant.goodsorder.bean.OrderAddressBean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class AddressBean extends BaseHaloBean {


    /**
     * data : {"def":[],"list":[]}
     */

    public AddressBeanData data;

    /**
     * A non-static inner class, so each instance is tied to an enclosing AddressBean.
     */
    public class AddressBeanData implements Serializable {
        /**
         * def : []
         * list : []
         */

        public OrderAddressBean def;
        public List<OrderAddressBean> list;



    }
}
