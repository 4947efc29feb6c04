/*
 * Pairs an int total with a list of GuestRecoverItem from the binder package inside an inner data
 * class under data.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import com.peltebex.halomerchant.invitationcard.binder.GuestRecoverItem;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 描述：请帖回执
 */

public class NewGuestRecoverBean extends BaseHaloBean {
    public GuestRecoverBeanData data;

    /**
     * total is a stored value, not computed from list. As a non-static inner class, each instance
     * references its enclosing bean.
     */
    public class GuestRecoverBeanData implements Serializable {
        public int total;
        public List<GuestRecoverItem> list;
    }
}
