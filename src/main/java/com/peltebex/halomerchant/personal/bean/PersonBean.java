/*
 * Response wrapper for the personal directory list. Its data field holds a PersonBeanData.
 */
package com.peltebex.halomerchant.personal.bean;

import library.base.bean.BaseHaloBean;

/**
 * 个人名录列表
 */
public class PersonBean extends BaseHaloBean {

    public PersonBeanData data;
}
