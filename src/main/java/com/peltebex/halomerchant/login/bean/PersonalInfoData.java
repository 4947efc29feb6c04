/*
 * Wraps a single UserData record under the userinfo field.
 */
package com.peltebex.halomerchant.login.bean;

import java.io.Serializable;

/**
 * 我的资料
 */
public class PersonalInfoData implements Serializable {


    public UserData userinfo;

}
