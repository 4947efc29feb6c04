/*
 * Response wrapper for CollegeListFragment's requests; data holds one page plus a total.
 */
package com.peltebex.halomerchant.homepage.fragment.bean;

import library.base.bean.BaseHaloBean;

public class CollegeHomeBean extends BaseHaloBean {
    public CollegeHomeData data;
}
