/*
 * Response wrapper whose data holds the ranking and the user's own place.
 */
package com.peltebex.halomerchant.myshare.bean;

import library.base.bean.BaseHaloBean;

/**
 * 分享排行榜
 */
public class ShareRatingBean extends BaseHaloBean {
    public ShareRatingData data;
}
