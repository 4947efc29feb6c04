package com.peltebex.halomerchant.myshare.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The ranking list and the user's own place in it.
 */
public class ShareRatingData implements Serializable {
    public List<ShareRatingItem> list;
    public ShareRatingSelf self;
}
