/*
 * One video-dynamic entry, extending BaseShareForWardBean, that VideoDynamicBinder renders:
 * account and forward supply the names shown, num the forward count, format_at the time and video
 * the playable clip.
 */
package com.peltebex.halomerchant.casevideo.bean;

import com.peltebex.halomerchant.originalityposter.fragment.binder.PosterItem;
import com.peltebex.halomerchant.sharepics.bean.BaseShareForWardBean;

public class VideoDynamicList extends BaseShareForWardBean {


    public String cover_url;
    public AccountBean account;
    public String num;
    public String format_at;
    public String merchant_account_id;
    public ForwardBean forward;
    public PosterItem poster;
    public String updated_at;
    public BaseCaseVideoItem video;
}
