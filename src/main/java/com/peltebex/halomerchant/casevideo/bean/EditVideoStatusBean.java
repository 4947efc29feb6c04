/*
 * Response bean whose data carries a single status string, kept as text rather than a number.
 */
package com.peltebex.halomerchant.casevideo.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class EditVideoStatusBean extends BaseHaloBean {

    public EditVideoStatusBeanData data;

    public class EditVideoStatusBeanData implements Serializable {
        public String status;
    }
}
