/*
 * Serializable pair of wedding time and wedding address strings.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;

public class WeddingInfoBean implements Serializable {

    public String wedding_time;
    public String wedding_address;

}
