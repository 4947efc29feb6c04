/*
 * Response wrapper from BaseHaloBean whose data holds the hotel list.
 */
package com.peltebex.halomerchant.proposal.bean;

import library.base.bean.BaseHaloBean;

public class HotelListBean extends BaseHaloBean {
    public HotelListData data;
}
