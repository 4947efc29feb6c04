package com.peltebex.halomerchant.study.bean;

import java.io.Serializable;

/**
 * 视频实体bean
 */
public class VideoBean implements Serializable {
    public String id;//课程id
    public String category;//类型id
    public String company_id;
    public String title;//课程名字
    public String cate_title;//课程类型
    public String course_city;//课程的举办地点
    public String course_date;//课程举办时间
    public String share_url;//分享地址
    public String cover_url;//封面地址

    public String description;//课程描述
    public String url;//播放地址
    public String times;//播放时间
    public String views;//课程的播放次数
    /**
     * guests holds one Guest object, not a list.
     */
    public Guest guests;//嘉宾实体
    public String guests_id;
    public String is_use_score ;//是否消耗dkp

    public String gold_award_id ;//金贝奖id

    public String is_favorite ;//是否已收藏
    /**
     * score is the only int field here; counts such as views and times arrive as strings.
     */
    public int score ;//需要消耗dkp


}
