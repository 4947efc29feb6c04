/*
 * Response wrapper for the new-business blacklist. Its data field holds a total count and a list
 * of NewBusinessBlackData entries.
 */
package com.peltebex.halomerchant.personal.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 新的生意 黑名单 列表
 */

public class NewBusinessBlackListBean extends BaseHaloBean {

    public NewBusinessBlackListData data;

    public class NewBusinessBlackListData implements Serializable {
        public int total;
        public List<NewBusinessBlackData> list;
    }
}
