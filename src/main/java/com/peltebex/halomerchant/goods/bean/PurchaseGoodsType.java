/*
 * One purchase list category with icon, name, check state and its goods.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;
import java.util.List;

/*
 *  采购宝-商品分类
 */
public class PurchaseGoodsType implements Serializable {

    public String icon;
    public String name; // 分类
    /**
     * Defaults to true, so a category is clickable unless set otherwise.
     */
    public boolean isClickable = true;
    public boolean isChecked; // 是否选中
    public List<PurchaseGoodsItem> goods;
}
