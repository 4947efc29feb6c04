/*
 * Order list response: a page of EntireCartItem entries plus the total count.
 */
package com.peltebex.halomerchant.entirerent.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class EntireOrderBean extends BaseHaloBean {
    public EntireOrderBeanData data;

    public class EntireOrderBeanData implements Serializable {
        public List<EntireCartItem> list;
        public int total;
    }
}
