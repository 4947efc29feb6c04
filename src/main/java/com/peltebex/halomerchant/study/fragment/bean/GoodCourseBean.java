/*
 * Response body for a page of course videos: data.list holds the VideoData entries, total a count,
 * and format an ImgSizeInfo of string fields.
 */
package com.peltebex.halomerchant.study.fragment.bean;

import com.peltebex.halomerchant.study.fragment.binder.VideoData;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class GoodCourseBean extends BaseHaloBean {
    public VideoListData data;

    public class VideoListData implements Serializable {
        public int total;
        public ImgSizeInfo format;
        public List<VideoData> list;

        public class ImgSizeInfo implements Serializable {
            public String b;
            public String bb;
            public String m;
            public String s;
            public String ss;
        }
    }
}
