/*
 * Purchase list content: the list id and its goods grouped by category.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;
import java.util.List;

/*
 * 采购宝中的商品数据
 */
public class PurchaseGoodsData implements Serializable {

    public String list_id;
    public List<PurchaseGoodsType> list;
}
