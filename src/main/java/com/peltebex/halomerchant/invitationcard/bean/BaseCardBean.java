package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;

/**
 * 婚礼请帖基础bean（所有请帖请同步更新此bean）
 */

public class BaseCardBean implements Serializable{

    //ID
    public String id;

    //所属组
    public String cate;

    //前台CODE
    public String code;

    //标题
    public String title;

    //副标题
    public String subtitle;

    //封面
    public String cover;

    //预览地址
    public String preview_url;
}
