/*
 * Response wrapper returning the new goods count after a purchase list quantity change.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/*
 *  采购宝-商品改变数量
 */
public class PurchaseGoodsChangeNumBean extends BaseHaloBean {

    public PurchaseGoodsChangeData data;

    /**
     * A non-static inner class whose num is a string, tied to its enclosing wrapper.
     */
    public class PurchaseGoodsChangeData implements Serializable {
        public String num;
    }

}
