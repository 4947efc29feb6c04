package com.peltebex.halomerchant.casereduction.bean;

import com.peltebex.halomerchant.sharepics.bean.BaseShareForWardBean;

import java.util.List;

/**
 * Bean:签单分类model
 */

public class CaseTypeItem extends BaseShareForWardBean {
    public String city;// 城市
    public String hotel_name;// 酒店名
    public String province;
    public String goods_id;//商品Id
    public String region_name;//地区
    public String district;//区县ID
    public String title;//主标题
    public List<String> sub_title;//副标题

    /**
     * Kept as strings "0", "1" or "2", so compare as text, not numbers. The score fields hold
     * integer points.
     */
    public String is_share;// 是否分享成功 0:未记录 1:系统通过 2:系统拒绝
    public String is_save;// 是否保存成功 0:未记录 1:系统通过 2:系统拒绝
    public int share_score;// 分享积分
    public int save_score;// 保存积分
    public String cover_url;// 封面图
}
