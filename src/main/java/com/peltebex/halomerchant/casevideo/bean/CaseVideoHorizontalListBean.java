/*
 * Response bean for horizontal case videos; data carries the CaseVideoHorizontalItem list with an
 * int total, matching CaseVideoVerticalListBean apart from the item type.
 */
package com.peltebex.halomerchant.casevideo.bean;

import com.peltebex.halomerchant.casevideo.fragment.binder.CaseVideoHorizontalItem;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 类描述：横版的视频
 */
public class CaseVideoHorizontalListBean extends BaseHaloBean {

    public CaseVideoListBeanData data;

    public class CaseVideoListBeanData implements Serializable {
        public List<CaseVideoHorizontalItem> list;
        public int total;
    }
}
