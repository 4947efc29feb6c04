/*
 * Response wrapper whose data field carries the banner list payload.
 */
package com.peltebex.halomerchant.entirerent.bean;

import library.base.bean.BaseHaloBean;

public class BannerBean extends BaseHaloBean {

    public BannerData data;

}
