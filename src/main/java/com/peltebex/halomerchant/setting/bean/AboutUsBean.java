/*
 * Response bean whose data holds a single description string inside an inner Serializable class.
 */
package com.peltebex.halomerchant.setting.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class AboutUsBean extends BaseHaloBean {

    public AboutUsBeanData data;

    public class AboutUsBeanData implements Serializable {

        public String description;
    }
}
