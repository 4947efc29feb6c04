package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 统一拿来判断编辑的和删除的
 */

public class MyCardBeanDataList extends BaseCardBean implements Serializable {

    //是否选中（用于多选请帖）
    public boolean isSelected;

    //新人名字
    public String wedding_user;

    //婚礼时间
    public String wedding_time;

    //婚礼地址
    public String wedding_address;

    //编辑地址
    public String edit_url;

    //parent_id(组id)
    public String parent_id;

    //music->id
    public String music_id;

    //请帖内的具体页面
    public List<CardBean> pages;

    //用来保存当前自己的sort
    public List<String> sort_ids;

}
