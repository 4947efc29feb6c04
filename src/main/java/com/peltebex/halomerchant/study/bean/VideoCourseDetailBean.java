/*
 * Response wrapper for a course detail: data holds the main VideoBean, the type
 * VideoInfoViewBinder renders, and a list of recommended VideoData items.
 */
package com.peltebex.halomerchant.study.bean;

import com.peltebex.halomerchant.study.fragment.binder.VideoData;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 视频课程详情bean
 */
public class VideoCourseDetailBean extends BaseHaloBean {
    public VideoCourseDetail data;

    public class VideoCourseDetail implements Serializable{
        public VideoBean video;//视频实体
        public List<VideoData> recommend;//推荐数据
    }
}
