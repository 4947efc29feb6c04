/*
 * Response wrapper whose data holds the search tags as plain strings.
 */
package com.peltebex.halomerchant.study.bean;

import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 搜索标签
 */
public class SearchTagBean extends BaseHaloBean {
   public List<String> data;
}
