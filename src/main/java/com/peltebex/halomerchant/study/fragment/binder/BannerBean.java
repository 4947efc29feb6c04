/*
 * Response body whose data list supplies the banner entries in slide order.
 */
package com.peltebex.halomerchant.study.fragment.binder;

import com.peltebex.halomerchant.study.fragment.bean.BannerItem;

import java.util.List;

import library.base.bean.BaseHaloBean;

public class BannerBean extends BaseHaloBean {
    public List<BannerItem> data;
}
