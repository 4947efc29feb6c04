/*
 * Registers both row types of the purchase list on one MultiTypeAdapter. PurchaseGoodsItem goes to
 * a PurchaseGoodsAdapter holding the goods listener, and PurchaseGoodsType goes to a
 * PurchaseTypeAdapter holding the category listener.
 */
package com.peltebex.halomerchant.goods.registrar;

import com.peltebex.halomerchant.goods.adapter.PurchaseGoodsAdapter;
import com.peltebex.halomerchant.goods.adapter.PurchaseTypeAdapter;
import com.peltebex.halomerchant.goods.bean.PurchaseGoodsItem;
import com.peltebex.halomerchant.goods.bean.PurchaseGoodsType;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 货品适配器，用以注册添加商品需要的Adapter
 */
public class PurchaseGoodsRegistrar {

    /**
     * 注册适配器
     *
     * @param adapter       适配器
     * @param goodslistener 货品项的监听器
     * @param typelistener  分类项的监听器
     */
    public static void registerPurchaseGoods(MultiTypeAdapter adapter, PurchaseGoodsAdapter.PurchaseGoodsListener goodslistener, PurchaseTypeAdapter.PurchaseTypeListener typelistener) {
        adapter.register(PurchaseGoodsItem.class, new PurchaseGoodsAdapter(goodslistener));
        adapter.register(PurchaseGoodsType.class, new PurchaseTypeAdapter(typelistener));
    }
}
