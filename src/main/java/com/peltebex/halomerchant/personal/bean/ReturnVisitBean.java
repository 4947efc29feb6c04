/*
 * Response wrapper for the return-visit list. Its data field holds a total count, a title object
 * and a list of VisitInfoData entries.
 */
package com.peltebex.halomerchant.personal.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 回访列表
 */

public class ReturnVisitBean extends BaseHaloBean {

    public ReturnVisitData data;

    public class ReturnVisitData implements Serializable {
        public int total;
        public VisitTitleData visitTitleData;
        public List<VisitInfoData> list;


    }
}
