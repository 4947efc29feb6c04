/*
 * Order-filling response whose data pairs the WriteOrderBean orders with one CostDetailBean under
 * amount.
 */
package com.peltebex.halomerchant.goodsorder.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class WriteBean extends BaseHaloBean {
    public WriteBeanData data;

    public class WriteBeanData implements Serializable {
        public List<WriteOrderBean> list;
        public CostDetailBean amount;
    }

}
