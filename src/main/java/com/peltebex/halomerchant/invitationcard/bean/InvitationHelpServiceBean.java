/*
 * Adds a phone string directly on the bean rather than nesting it in a data object.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import library.base.bean.BaseHaloBean;

/**
 * 邀请函——我要下单
 */

public class InvitationHelpServiceBean extends BaseHaloBean {
    public String phone;

}
