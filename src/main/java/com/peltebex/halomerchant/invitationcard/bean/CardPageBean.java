package com.peltebex.halomerchant.invitationcard.bean;

import library.base.bean.BaseHaloBean;

/**
 * 描述：包含整本请帖的实体
 */

public class CardPageBean extends BaseHaloBean {

    //请帖基础信息
    public CardBean data;
}
