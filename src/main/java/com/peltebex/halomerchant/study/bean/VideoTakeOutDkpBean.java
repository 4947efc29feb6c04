/*
 * Response wrapper whose data carries the single playback URL returned after dkp is spent.
 */
package com.peltebex.halomerchant.study.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 消耗dkp后的视频地址
 */
public class VideoTakeOutDkpBean extends BaseHaloBean{
    public VideoTakeOutDkpData data;

    public class VideoTakeOutDkpData implements Serializable{
        public String url;
    }
}
