/*
 * Wraps a CardUserInfo in data on top of the BaseHaloBean base.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import library.base.bean.BaseHaloBean;

/**
 * 请帖新人信息和请帖信息实体
 */

public class CardUserBean extends BaseHaloBean {
    public CardUserInfo data;

}
