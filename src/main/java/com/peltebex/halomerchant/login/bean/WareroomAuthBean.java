/*
 * Response bean whose nested data object carries a token and its expire_time, both strings.
 */
package com.peltebex.halomerchant.login.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 认证 token 信息
 */
public class WareroomAuthBean extends BaseHaloBean {

    public WareroomAuthData data;

    public class WareroomAuthData implements Serializable {

        public String token;
        public String expire_time;

    }

}
