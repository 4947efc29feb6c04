/*
 * Response bean whose nested data object carries a single code string.
 */
package com.peltebex.halomerchant.login.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 获取验证码
 */
public class VerCodeBean extends BaseHaloBean {


    public VerCodeData data;

    public class VerCodeData implements Serializable{

        public String code;

    }

}
