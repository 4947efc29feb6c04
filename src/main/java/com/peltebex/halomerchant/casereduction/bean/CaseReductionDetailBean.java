/*
 * Response wrapper whose data field holds a single CaseTypeItem rather than a list.
 */
package com.peltebex.halomerchant.casereduction.bean;

import library.base.bean.BaseHaloBean;

/**
 * bean:签单详情
 */

public class CaseReductionDetailBean extends BaseHaloBean {
    public CaseTypeItem data;
}
