/*
 * Wraps a ret value and an auth_create value, both strings, in an inner data object.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class CheckCreateBean extends BaseHaloBean{


    public CheckCreateBeanData data;

    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing CheckCreateBean.
     */
    public class CheckCreateBeanData implements Serializable
    {
        public String ret;
        public String auth_create;
    }
}
