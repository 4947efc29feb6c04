/*
 * Single order detail response. Its field names use underscores, unlike the camel-case fields of
 * EntireCartItem.
 */
package com.peltebex.halomerchant.entirerent.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class EntireOrderDetailBean extends BaseHaloBean {
    public EntireOrderDetailBeanData data;

    public class EntireOrderDetailBeanData implements Serializable {
        public String status;
        public String amount;
        public String id;
        public String order_no;
        public String freight;
        /**
         * Expiry time as a long, matching the expTime field of EntireCartItem.
         */
        public long exp_time;
        public EntireListItem goods;
        /**
         * The extra items of the order, in the form that ExtraAdapter displays.
         */
        public List<EntireExtraBean> extra;
        public String address_name;
        public String address_phone;
        public String detail_address;
        public String wedding_time;
    }
}
