/*
 * Adds nothing to BaseHaloBean, so only the inherited members are present.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import library.base.bean.BaseHaloBean;

public class FeedBackBean extends BaseHaloBean{
}
