/*
 * Response wrapper for the all-courses list: data holds one batch of VideoData items and a total
 * count.
 */
package com.peltebex.halomerchant.study.bean;

import com.peltebex.halomerchant.study.fragment.binder.VideoData;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 所有课程的视频
 */
public class AllCourseVideoBean extends BaseHaloBean {
    public AllCourseVideoBeanData data;

    public class AllCourseVideoBeanData implements Serializable{
        public List<VideoData> list;
        public int total;
    }
}
