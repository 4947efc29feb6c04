/*
 * Response wrapper for a follow-up record request. Its data field nests a single user object of
 * type NewBusinessRecordInfoData.
 */
package com.peltebex.halomerchant.personal.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 新的生意 跟进表
 */

public class NewBusinessRecordBean extends BaseHaloBean {

    public NewBusinessRecordData data;

    public class NewBusinessRecordData implements Serializable {
        public NewBusinessRecordInfoData user;
    }
}
