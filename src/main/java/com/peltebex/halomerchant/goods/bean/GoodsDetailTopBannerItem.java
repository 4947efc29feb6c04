/*
 * Holds the thumb image list used for the top banner of the goods detail page.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 顶部轮播图
 */
public class GoodsDetailTopBannerItem implements Serializable {

    public List<GoodsDetailImageItem> thumb;
}
