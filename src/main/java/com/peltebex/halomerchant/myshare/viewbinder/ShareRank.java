package com.peltebex.halomerchant.myshare.viewbinder;

import java.io.Serializable;

/**
 * 分享等级模型类
 * 用于表示分享排名中的单个条目，包含用户信息和分享数据
 */
public class ShareRank implements Serializable {

    /**
     * 分享相关数据
     */
    public String share_num;     // 分享次数
    /**
     * Like share_num, this count is held as a String rather than a number.
     */
    public String total;         // 浏览人数

    /**
     * 用户信息
     */
    public String avatar;        // 用户头像URL
    public String username;      // 用户名
    public String merchant_account_id;   // 用户id
}
