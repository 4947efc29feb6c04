/*
 * Response wrapper from BaseHaloBean whose data holds the hall lists.
 */
package com.peltebex.halomerchant.proposal.bean;

import library.base.bean.BaseHaloBean;

public class HallListBean extends BaseHaloBean {
    public HallListData data;
}
