/*
 * Response wrapper whose data field carries a PersonalInfoData profile.
 */
package com.peltebex.halomerchant.login.bean;

import library.base.bean.BaseHaloBean;

/**
 * 我的资料
 */
public class PersonalInfoBean extends BaseHaloBean {


    public PersonalInfoData data;


}
