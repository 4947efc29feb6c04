package com.peltebex.halomerchant.myshare.bean;

import java.io.Serializable;

/**
 * One person in the share ranking: name, avatar, shares and views; position is the place in the
 * list, set by the screen.
 */
public class ShareRatingItem implements Serializable {
    public String username;
    public String avatar;
    public String share_num;
    public String total;
    public String position;
}
