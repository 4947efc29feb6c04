package com.peltebex.halomerchant.myshare.bean;

import java.io.Serializable;

/**
 * The user's own rank ("1", "2", ...) and figures.
 */
public class ShareRatingSelf implements Serializable {
    public String rank;
    public ShareRatingItem item;
}
