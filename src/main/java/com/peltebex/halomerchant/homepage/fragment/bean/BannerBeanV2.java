/*
 * Response wrapper whose data field is a list of BannerItemV2 entries, on top of BaseHaloBean.
 */
package com.peltebex.halomerchant.homepage.fragment.bean;

import java.util.List;

import library.base.bean.BaseHaloBean;

public class BannerBeanV2 extends BaseHaloBean {
    public List<BannerItemV2> data;
}
