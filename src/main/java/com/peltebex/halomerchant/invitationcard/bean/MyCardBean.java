/*
 * Wraps a total and a list of MyCardBeanDataList in an inner data class. total is a stored int,
 * not counted from the list.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class MyCardBean extends BaseHaloBean {


    public MyCardBeanData data;

    public class MyCardBeanData implements Serializable {
        public int total;
        public List<MyCardBeanDataList> list;

    }

}
