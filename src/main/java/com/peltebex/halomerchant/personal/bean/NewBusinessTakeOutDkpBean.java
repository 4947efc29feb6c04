/*
 * Response wrapper whose data field carries a single contact phone string for the take-out
 * request.
 */
package com.peltebex.halomerchant.personal.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 提取零钱 联系手机数据
 */

public class NewBusinessTakeOutDkpBean extends BaseHaloBean {

    public NewBusinessTakeOutDkpData data;

    public class NewBusinessTakeOutDkpData implements Serializable{
        public String phone;
    }
}
