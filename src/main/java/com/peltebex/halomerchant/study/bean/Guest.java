package com.peltebex.halomerchant.study.bean;

import java.io.Serializable;

/**
 * 课程嘉宾
 */
public class Guest implements Serializable{
    /**
     * Serializable so a Guest can travel inside a serialized VideoBean.
     */
    public String id;//嘉宾id
    public String title ;//嘉宾姓名
    public String position ;//公司
    public String avatar_url ;//嘉宾头像
    public String content ;//介绍
}
