/*
 * Response wrapper for the new-business list. Its data field holds a total count and the current
 * list of NewBusinessData entries.
 */
package com.peltebex.halomerchant.personal.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 新的生意 列表
 */

public class NewBusinessBean extends BaseHaloBean {

    public NewBusinessInfoData data;

    public class NewBusinessInfoData implements Serializable {
        public int total;
        public List<NewBusinessData> list;
    }
}
