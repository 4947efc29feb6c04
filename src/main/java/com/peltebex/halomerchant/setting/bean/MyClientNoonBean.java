/*
 * Response bean whose data is a plain list of MyClientNoonData groups, with no total.
 */
package com.peltebex.halomerchant.setting.bean;

import java.util.List;

import library.base.bean.BaseHaloBean;

public class MyClientNoonBean extends BaseHaloBean {

    public List<MyClientNoonData> data;
}
