/*
 * Response bean whose data, an inner Serializable class, holds a single UserData from the login
 * package.
 */
package com.peltebex.halomerchant.setting.bean;

import com.peltebex.halomerchant.login.bean.UserData;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class GetUserInfoBean extends BaseHaloBean {

    public GetUserInfoBeanData data;

    public class GetUserInfoBeanData implements Serializable {
        public UserData user;
    }
}
