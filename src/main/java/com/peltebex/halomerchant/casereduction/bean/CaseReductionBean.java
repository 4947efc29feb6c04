/*
 * Response wrapper whose data field holds a CaseReductionBeanData list with total.
 */
package com.peltebex.halomerchant.casereduction.bean;

import library.base.bean.BaseHaloBean;

/**
 * Bean:签单分类下面的全部内容
 */
public class CaseReductionBean extends BaseHaloBean {
    public CaseReductionBeanData data;
}
