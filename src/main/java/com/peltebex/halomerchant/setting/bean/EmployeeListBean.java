/*
 * Response bean wrapping EmployeeListData; getEmployeeList passes this class as its response type.
 */
package com.peltebex.halomerchant.setting.bean;

import library.base.bean.BaseHaloBean;

public class EmployeeListBean extends BaseHaloBean {

    public EmployeeListData data;
}
