package com.peltebex.halomerchant.entirerent;

import com.peltebex.halomerchant.entirerent.bean.EntireDetailGoodsItem;
import com.peltebex.halomerchant.entirerent.bean.EntireDetailTypeItem;
import com.peltebex.halomerchant.view.QuantitySelector;

/**
 * 成品租赁项目列表监听
 */
public interface EntireDetailListener {

    /**
     * Implementers must define every callback. The preview screen leaves the count change, check
     * click and count click callbacks empty.
     */
    void onTypeItemClick(EntireDetailTypeItem typeItem);

    void onGoodsNumChanged();

    void onGoodsCheckClick(EntireDetailGoodsItem goodsItem);

    void onGoodsNumClick(QuantitySelector quantitySelector, EntireDetailGoodsItem goodsItem);

    void onGoodsDetailClick(String productId,String goodsName);
}
