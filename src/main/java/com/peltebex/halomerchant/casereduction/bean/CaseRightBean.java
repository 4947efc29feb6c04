/*
 * Response wrapper whose data field holds a CaseRightBeanData list with total.
 */
package com.peltebex.halomerchant.casereduction.bean;

import library.base.bean.BaseHaloBean;

/**
 * Bean:签单还原中,商品管理的签单内容
 */
public class CaseRightBean extends BaseHaloBean {
    public CaseRightBeanData data;
}
