/*
 * Row item that wraps one BannerItem so that a banner can sit in a recycler list as a header.
 */
package com.peltebex.halomerchant.entirerent.bean;

import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;

import java.io.Serializable;

public class EntireServiceHeaderBean implements RecyclerItem, Serializable {

    public EntireServiceHeaderBean(BannerItem pBannerItem) {
        bannerItem = pBannerItem;
    }

    public BannerItem bannerItem;

}
