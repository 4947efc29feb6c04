/*
 * Wraps a total count and a list of CardBean in an inner data class. total is a separate int and
 * is not derived from the list size.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class ChooseMuBanBean extends BaseHaloBean{

    public ChooseMuBanBeanData data;

    public class ChooseMuBanBeanData implements Serializable
    {
        public int total;
        public List<CardBean> list;
    }

}
