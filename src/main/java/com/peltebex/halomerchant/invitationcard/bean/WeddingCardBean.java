/*
 * Its data field holds a MyCardBeanDataList directly. The inner WeddingCardBeanData type pairs a
 * CardUserInfo with a MyCardBeanDataList.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 婚礼请帖
 */

public class WeddingCardBean extends BaseHaloBean {
    public MyCardBeanDataList data;

    public class WeddingCardBeanData implements Serializable {
        public CardUserInfo user_info;
        public MyCardBeanDataList invite_info;

    }
}
