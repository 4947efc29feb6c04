/*
 * Certification response: a list of Description rows together with status and deposit strings.
 */
package com.peltebex.halomerchant.entirerent.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 整装e认证 信息
 */
public class EntireAuthenticationBean extends BaseHaloBean {

    public EntireAuthenticationBeanData data;

    public class EntireAuthenticationBeanData implements Serializable {

        public List<Description> desc;
        public String status;
        public String deposit;
    }
}
