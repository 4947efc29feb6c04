/*
 * Holds the banner entries of a BannerBean response.
 */
package com.peltebex.halomerchant.entirerent.bean;

import java.io.Serializable;
import java.util.List;

public class BannerData implements Serializable {

    public List<BannerItem> list;
}
