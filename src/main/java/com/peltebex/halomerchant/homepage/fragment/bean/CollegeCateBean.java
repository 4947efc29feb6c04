/*
 * Response wrapper whose data field is a list of CollegeCateItem entries.
 */
package com.peltebex.halomerchant.homepage.fragment.bean;

import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 学院分类
 */

public class CollegeCateBean extends BaseHaloBean {
    public List<CollegeCateItem> data;
}
