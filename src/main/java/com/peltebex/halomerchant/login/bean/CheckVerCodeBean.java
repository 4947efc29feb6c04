/*
 * Holds a response whose nested data object carries one status string.
 */
package com.peltebex.halomerchant.login.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 验证验证码
 */
public class CheckVerCodeBean extends BaseHaloBean {


    public CheckVerCodeData data;

    public class CheckVerCodeData implements Serializable{

        public String status;

    }

}
