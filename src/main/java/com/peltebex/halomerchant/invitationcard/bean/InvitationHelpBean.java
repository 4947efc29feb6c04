/*
 * Holds a list of InvitationHelpItem entries inside an inner data object. Either data or its list
 * is null until set.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 描述：用于展示后台传递过来的常见问题
 */

public class InvitationHelpBean extends BaseHaloBean {
    public InviteHelpData data;

    public class InviteHelpData implements Serializable {
        public List<InvitationHelpItem> list;

    }
}
