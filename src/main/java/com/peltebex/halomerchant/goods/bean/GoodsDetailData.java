package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GoodsDetailData implements Serializable {

    /**
     * "id": "",
     * "name": "特大号平安夹抱枕",
     * "sell_type": "2",
     * "cate_id": "1",
     * "is_favorite": "0",
     * "cart_num": "0",
     * "goods_status": "1",
     * "sell_price": "118.00",
     * "unit": "个",
     *
     */

    public String id;
    public String name;
    /**
     * sell_price is a decimal string such as "118.00".
     */
    public String sell_price;
    public String is_free_shipping;
    public String share_url;  // 分享的url
    public String share_image; // 分享的图片  有可能没有  但是 本地必须有
    public String share_desc; // 分享的文字
    public String tel; // 电话号码
    /**
     * is_favorite and cart_num are strings like "0"; compare them as text or parse them first.
     */
    public String is_favorite; // 是否已经收藏过
    public String cart_num; // 购物车数量
    public String goods_status; // 0 下架  1 上架  2：已删除
    public String sel;
    public String remark;
    public String unit; //计数单位
    public String cover_url;//分享图
    public String content;

    public List<GoodsDetailImageItem> thumb;
    public List<GoodsDetailImageItem> animation;
    public List<GoodsDetailImageItem> images;

    public List<SpecBean> specs;

    // key = sku
    public Map<String, SkuBean> sku;

    /**
     * deviation and zoom start at 0 and are absent from the sample payload.
     */
    public float deviation = 0;//缩小的起始位置
    public float zoom = 0;//缩小比例
}
