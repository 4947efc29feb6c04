/*
 * Response wrapper whose data field holds a single V3DynamicBeanDataList work item.
 */
package com.peltebex.halomerchant.personal.bean;

import library.base.bean.BaseHaloBean;

/**
 * 个人作品
 */
public class PersonWorDetailBean extends BaseHaloBean {

    public V3DynamicBeanDataList data;
}
