/*
 * Response wrapper for order totals before payment: price, freight, amount paid and goods list.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/*
 *  各种商品的数据的封印
 */
public class WriteBean extends BaseHaloBean {

    public WriteBeanData data;

    /**
     * A non-static inner class; list holds MyOrderItemBean goods lines.
     */
    public class WriteBeanData implements Serializable {
        public String price;//总金额
        public String freight;//运费
        public String amount;//实付款
        public List<MyOrderItemBean> list;
    }
}
