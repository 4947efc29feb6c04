/*
 * Groups the images for the first, animated detail picture with an ImageDownloader and two floats,
 * deviation and zoom, matching the same-named fields of GoodsDetailData.
 */
package com.peltebex.halomerchant.goods.bean;

import com.peltebex.halomerchant.goods.detail.ImageDownloader;

import java.io.Serializable;
import java.util.List;

/*
 * 带动画的第一张图
 */
public class GoodsDetailTopAnimItem implements Serializable {

    public List<GoodsDetailImageItem> anim;
    public ImageDownloader goodsPicDownloader;
    public float deviation;//缩小的起始位置
    public float zoom;//缩小比例

}
