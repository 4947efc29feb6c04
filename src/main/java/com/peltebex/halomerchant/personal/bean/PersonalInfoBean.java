/*
 * Response wrapper for a personal directory detail. Its data field holds a PersonalInfoData.
 */
package com.peltebex.halomerchant.personal.bean;

import library.base.bean.BaseHaloBean;

/**
 * 个人名录详情
 */
public class PersonalInfoBean extends BaseHaloBean {

    public PersonalInfoData data;
}
