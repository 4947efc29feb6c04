/*
 * Response model for the lease order list, whose data object holds the list of order rows.
 */
package com.peltebex.halomerchant.lease.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class LeaseBean extends BaseHaloBean {

    public LeaseBeanData data;

    public class LeaseBeanData implements Serializable {
        public List<LeaseBeanDataList> list;
    }

}
