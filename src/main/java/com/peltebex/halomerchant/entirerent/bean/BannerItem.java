/*
 * One banner entry. The constructor sets only src and leaves the other fields null.
 */
package com.peltebex.halomerchant.entirerent.bean;

import java.io.Serializable;

public class BannerItem implements Serializable {

    public BannerItem(String pSrc) {
        src = pSrc;
    }

    public String title;
    public String id;
    public String src;
    public String type;
    public String url;
}
