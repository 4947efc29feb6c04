/*
 * Serializable user profile with identity, company, avatar, region, QR and score fields.
 * getUserInfoMap flattens part of it into string keys that match the user_ keys used by
 * UserLoginBean. The nested QrInfo groups QR item lists by category.
 */
package com.peltebex.halomerchant.login.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息
 */
public class UserData implements Serializable  {

    /**
     * 用户中心 id
     */
    public String mid;

    /**
     * 用户名
     */
    public String username;
    /**
     * 用户所属公司
     */
    public String company;
    /**
     * 用户岗位
     */
    public String position;
    /**
     * 头像
     */
    public String avatar;
    /**
     * 城市编号
     */
    public String region_code;
    /**
     * 城市名称
     */
    public String city;

    /**
     * 用户头像链接
     */
    public String avatar_url;
    /**
     * 一句话介绍
     */
    public String landing_text;
    /**
     * 是否是大师，默认 0
     */
    public String is_master;

    /**
     * 二维码信息
     */
    public QrCodeBean qr_code;
    /**
     * 二维码列表
     */
    public List<QrCodeItem> qr_code_list;

    public QrInfo qr_info;

    public String dkp_score;

    public String dkp_url;


    /**
     * Only the name, company, position, both avatar fields and the QR type and url are written. A
     * null qr_code gives empty strings for the two QR keys, while null scalar fields are stored as
     * null values in the HashMap.
     */
    public Map<String, String> getUserInfoMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_name", username);
        map.put("user_company", company);
        map.put("user_position", position);
        map.put("user_avatar", avatar);
        map.put("user_avatar_url", avatar_url);
        String qrType = "";
        String qrUrl = "";
        if (qr_code != null) {
            qrType = qr_code.type;
            qrUrl = qr_code.url;
        }
        map.put("user_qr_code_type", qrType);
        map.put("user_qr_code_url", qrUrl);
        return map;
    }

    public class QrInfo implements Serializable {

        public List<QrCodeItem> images;
        public List<QrCodeItem> card;
        public List<QrCodeItem> article;

        public List<QrCodeItem> poster;

    }


}
