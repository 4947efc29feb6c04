package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;

/*
 *  采购宝---商品
 */
public class PurchaseGoodsItem implements Serializable {

    public String id; //采购宝的id
    public String item_id; //商品id
    public String name;//商品名称
    public String cover;//商品图片
    public String remark;//备注
    public String sell_price;
    public String spec; //商品规格
    public String sell_type;// 1 出售  2:出租
    /**
     * num is a string count; parse it before arithmetic.
     */
    public String num;
    public String inventory; // 商品库存
    public String is_deleted; // 1删除    0不谁人
    public String cate_type; // 分类

    //以下是页面的控制
    public boolean isChecked = false;
    public boolean isDeleteChecked = false;
    public boolean editmode = false;

}
