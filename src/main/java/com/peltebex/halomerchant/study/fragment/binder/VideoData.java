/*
 * Carries one course video as the adapters and binders read it: ids, titles, view count, duration
 * text, cover urls, guest and a list of charge standards.
 */
package com.peltebex.halomerchant.study.fragment.binder;

import com.peltebex.halomerchant.study.bean.Guest;

import java.io.Serializable;
import java.util.List;

public class VideoData implements Serializable {
    public String id;     // 视频id
    public String cate_title;   // 分类标题
    public String course_title;   // 标签
    public String views;   // 观看人数
    public String category; // 专栏ID
    public String title;  // 课程标题
    public String times; // 视频时长
    public String type;
    public String cover_url; // 视频封面图
    public String big_cover_url; // 视频封面图
    public String has_video;  // 视频标识
    public String guests_id; // 嘉宾id
    public String score;  // 课程打分
    public boolean isLast;
    public Guest guests; // 嘉宾信息
    /**
     * GoodCourseBinder shows price and note from the first entry only; an empty list clears both
     * lines.
     */
    public List<ChargeStandard> standard;

    public class ChargeStandard implements Serializable {
        public String title; // 会员标准
        public String price; // 金额
        public String note; // 价格说明
        public String id;
    }
}
