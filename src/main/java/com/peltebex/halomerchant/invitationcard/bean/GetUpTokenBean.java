/*
 * Carries a single token string in an inner data class, held by data on the BaseHaloBean base.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 获取上传图片的UPTOKEN
 */

public class GetUpTokenBean extends BaseHaloBean {
    public UpTokenInfoBean data;

    public class UpTokenInfoBean implements Serializable {
        public String token;
    }
}
