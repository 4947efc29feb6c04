/*
 * BaseHaloBean response whose payload is an AdvertiseData in data.
 */
package com.peltebex.halomerchant.splash.bean;

import library.base.bean.BaseHaloBean;

/**
 * 获取广告
 */
public class AdvertiseBean extends BaseHaloBean {
    public AdvertiseData data;
}
