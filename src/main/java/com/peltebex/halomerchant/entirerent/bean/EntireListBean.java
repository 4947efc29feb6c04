/*
 * Holds the data of the rental list response.
 */
package com.peltebex.halomerchant.entirerent.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 整装租 列表
 */
public class EntireListBean extends BaseHaloBean {

    public EntireListData data;

    /**
     * Wraps the list of EntireListItem goods.
     */
    public class EntireListData implements Serializable {

        public List<EntireListItem> list;
    }
}
