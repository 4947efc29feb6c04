/*
 * Response wrapper whose data holds an int total and a list of CaseReviewData; that holder is a
 * Serializable inner class of this bean.
 */
package com.peltebex.halomerchant.casereduction.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * Bean:签单审核状态
 */

public class CaseReviewBean extends BaseHaloBean {
    public class CaseReviewInfoData implements Serializable {
        public int total;
        public List<CaseReviewData> list;
    }

    public CaseReviewInfoData data;
}
