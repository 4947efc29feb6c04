/*
 * Validity-check response whose data carries is_valid as a string.
 */
package com.peltebex.halomerchant.entirerent.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class EntireCheckBean extends BaseHaloBean {

    public EntireCheckBeanData data;

    public class EntireCheckBeanData implements Serializable {
        public String is_valid;
    }
}
