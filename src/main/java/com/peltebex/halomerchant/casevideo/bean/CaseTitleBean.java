/*
 * Response bean whose data wraps a list of CaseTitleBeanDataItem id and title pairs.
 */
package com.peltebex.halomerchant.casevideo.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class CaseTitleBean extends BaseHaloBean {

    public CaseTitleBeanData data;

    public class CaseTitleBeanData implements Serializable {
        public List<CaseTitleBeanDataItem> list;
    }
}
