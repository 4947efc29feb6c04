/*
 * Response bean whose data is one VideoDynamicBeanData page.
 */
package com.peltebex.halomerchant.casevideo.bean;

import library.base.bean.BaseHaloBean;

/**
 * 类描述：视频动态列表
 */
public class VideoDynamicBean extends BaseHaloBean {
    public VideoDynamicBeanData data;
}
