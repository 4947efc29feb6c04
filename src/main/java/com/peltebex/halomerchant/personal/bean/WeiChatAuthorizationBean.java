/*
 * Response wrapper whose data field holds two totals, wechat_total and create_total, both as
 * strings.
 */
package com.peltebex.halomerchant.personal.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class WeiChatAuthorizationBean extends BaseHaloBean {

    public WeiChatAuthorizationBeanData data;
    public class WeiChatAuthorizationBeanData implements Serializable {
        public String wechat_total;
        public String create_total;

    }
}
