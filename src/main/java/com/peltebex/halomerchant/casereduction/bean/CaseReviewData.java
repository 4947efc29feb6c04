package com.peltebex.halomerchant.casereduction.bean;

import com.peltebex.halomerchant.casereduction.binder.CaseRightContent;

import java.io.Serializable;

/**
 * Bean:审核状态的model实体
 */

public class CaseReviewData implements Serializable {
    public String id;//关联ID
    public String cover;// 封面图
    public String cover_url;// 封面图
    public String city;// 城市
    public String district;//区域
    public String region_name;//地区
    public String hotel_name;// 酒店名
    public String desc;// 副标题
    public String province;//省
    /**
     * Compared as text: one of "success", "fail" or "wait". refuse_msg holds the text shown for
     * that status.
     */
    public String status;// success成功  fail失败 wait待审核
    public String refuse_msg;// 审核状态文案
    public String url;//签单还原详情url
    public String goods_id;
    public CaseRightContent goods;
    public String check;//模板资源相关Id

}
