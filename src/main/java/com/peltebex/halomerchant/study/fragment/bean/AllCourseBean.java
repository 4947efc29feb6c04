/*
 * Response body whose data holds one AllCourseData per course category.
 */
package com.peltebex.halomerchant.study.fragment.bean;

import com.peltebex.halomerchant.study.fragment.binder.AllCourseData;

import java.util.List;

import library.base.bean.BaseHaloBean;

public class AllCourseBean extends BaseHaloBean {
    public List<AllCourseData> data;
}
