/*
 * Response bean wrapping one EmployeeDetailData; getEmployeeDetail parses its reply into this
 * class.
 */
package com.peltebex.halomerchant.setting.bean;

import library.base.bean.BaseHaloBean;

public class EmployeeDetailBean extends BaseHaloBean {

    public EmployeeDetailData data;
}
