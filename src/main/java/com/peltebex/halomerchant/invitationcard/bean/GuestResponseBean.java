/*
 * Carries a total count as a string in an inner data class, so callers must parse it before
 * arithmetic.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class GuestResponseBean extends BaseHaloBean{


    public GuestResponseBeanData data;

    public class GuestResponseBeanData implements Serializable
    {
        public String total;
    }
}
