/*
 * Response wrapper for personal dynamic works. Its data field holds a V3DynamicBeanData.
 */
package com.peltebex.halomerchant.personal.bean;

import library.base.bean.BaseHaloBean;

/**
 * 个人动态 的 作品
 */
public class V3DynamicBean extends BaseHaloBean {

    public V3DynamicBeanData data;

}
