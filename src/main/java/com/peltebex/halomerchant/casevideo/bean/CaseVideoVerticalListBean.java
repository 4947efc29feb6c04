/*
 * Response bean for vertical case videos; data carries the CaseVideoVerticalItem list with an int
 * total, matching CaseVideoHorizontalListBean apart from the item type.
 */
package com.peltebex.halomerchant.casevideo.bean;

import com.peltebex.halomerchant.casevideo.fragment.binder.CaseVideoVerticalItem;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 类描述：竖版的视频
 */
public class CaseVideoVerticalListBean  extends BaseHaloBean {

    public CaseVideoListBeanData data;

    public class CaseVideoListBeanData implements Serializable {
        public List<CaseVideoVerticalItem> list;
        public int total;
    }
}
