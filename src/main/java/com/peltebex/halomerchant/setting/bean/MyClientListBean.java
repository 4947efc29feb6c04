/*
 * Response bean wrapping MyClientListData, which is a total plus date-grouped clients.
 */
package com.peltebex.halomerchant.setting.bean;

import library.base.bean.BaseHaloBean;

public class MyClientListBean extends BaseHaloBean {

    public MyClientListData data;
}
