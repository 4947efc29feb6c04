/*
 * Response wrapper for payment steps: data.list holds the OrderPayInfoDataList rows that
 * PayStepAdapter displays.
 */
package com.peltebex.halomerchant.order.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class OrderPayInfoBean extends BaseHaloBean {
    public OrderPayInfoData data;

    public class OrderPayInfoData implements Serializable {
        public List<OrderPayInfoDataList> list;
    }
}
