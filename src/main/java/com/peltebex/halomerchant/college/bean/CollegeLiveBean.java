/*
 * Response envelope whose data field holds one page of college live entries.
 */
package com.peltebex.halomerchant.college.bean;

import library.base.bean.BaseHaloBean;

public class CollegeLiveBean extends BaseHaloBean {
    public CollegeLiveData data;
}
