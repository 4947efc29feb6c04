/*
 * Shop home page content: the goods list, the banner items and a total count.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsHomeData implements Serializable {

    public List<GoodsHomeItem> list;
    public List<WareroomBannerItem> banner;
    /**
     * Stays 0 when the response gives no total.
     */
    public int total = 0;
}
