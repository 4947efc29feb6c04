/*
 * Carries two CardBean lists, general and invite, plus general_total. general_total is a stored
 * int and is not derived from the general list.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class OtherBean extends BaseHaloBean {

    public OtherBeanData data;

    public class OtherBeanData implements Serializable {
        public int general_total;
        public List<CardBean> general;
        public List<CardBean> invite;
    }

}
