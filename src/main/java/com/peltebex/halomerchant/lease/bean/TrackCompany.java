/*
 * Response model for the courier company list, grouped into sections that each pair a pinyin key
 * with the companies under it.
 */
package com.peltebex.halomerchant.lease.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 物流公司model
 */
public class TrackCompany extends BaseHaloBean {

    public List<TrackCompanyBeanData> data;

    public class TrackCompanyBeanData implements Serializable {

        public String pinyin;

        public List<TrackCompanyBean> express;

    }

}
