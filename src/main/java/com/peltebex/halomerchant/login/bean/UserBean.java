/*
 * Serializable holder of a user's profile fields, whose one method copies the profile into a flat
 * string-keyed map.
 */
package com.peltebex.halomerchant.login.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserBean implements Serializable {
    public String mid;
    public String username;
    public String company;
    public String position;
    public String avatar;
    public String avatar_url;
    public QrCodeBean qr_code;
    public String dkp_url;
    public String dkp_score;
    public String landing_text;
    public List<QrCodeItem> qr_code_list;
    public String region_code;
    /**
     * Each value is put under its fixed key as it stands, so missing profile fields appear as null
     * values, which HashMap allows; only the QR code type and url fall back to empty strings when
     * qr_code is null.
     */
    public Map<String, String> getUserInfoMap() {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", this.username);
        params.put("user_company", this.company);
        params.put("user_position", this.position);
        params.put("user_avatar", this.avatar);
        params.put("user_avatar_url", this.avatar_url);
        String type = "";
        String url = "";
        if (this.qr_code != null) {
            type = this.qr_code.type;
            url = this.qr_code.url;
        }
        params.put("user_qr_code_type", type);
        params.put("user_qr_code_url", url);
        return params;
    }
}
