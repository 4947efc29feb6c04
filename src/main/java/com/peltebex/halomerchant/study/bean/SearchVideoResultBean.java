/*
 * Response wrapper for video search; data.video holds the matching VideoData items, the same type
 * VideoItemBinder renders.
 */
package com.peltebex.halomerchant.study.bean;

import com.peltebex.halomerchant.study.fragment.binder.VideoData;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 视频搜索result
 */
public class SearchVideoResultBean extends BaseHaloBean {
    public SearchVideoResultBeanData data;
    public class SearchVideoResultBeanData implements Serializable{
        public List<VideoData> video;
    }
}
