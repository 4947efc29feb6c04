/*
 * Response wrapper for an order's payment result. Its inner data class carries order identity and
 * times, the amounts, a status code with its display title, delivery details, the shipping address
 * split into name, phone, region and street, and the ordered goods.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/*
 *  支付的参数---鼓励金付款
 */
public class GoodPayOrderBean extends BaseHaloBean{

    public GoodPayOrderBeanData data;

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing
     * GoodPayOrderBean.
     */
    public class GoodPayOrderBeanData  implements Serializable {

        /**
         * id : 187
         * order_no : 2349393932
         * created_at : 2017-09-28 00:00
         * exp_time : 1531214762000
         * amount : 0.02
         * status : 1
         * status_title : 待收货
         * price : 0.02
         * freight : 0.00
         * goods : [{"goods_id":"11","goods_cover":"...","goods_name":"...","sku":"1212125","goods_spec":"","goods_num":"1","goods_price":"0.01","id":"196","order_id":"187","sell_price":"0.01"}]
         * delivery : null
         */

        public String id;
        public String order_no;
        public String created_at;
        /**
         * A long, because sample values such as 1531214762000 exceed the int range.
         */
        public long exp_time;
        public String amount;
        /**
         * Status arrives as a string code, with status_title as its display text, for example 1
         * and 待收货.
         */
        public String status;
        public String status_title;
        public String price;
        public String freight;
        /**
         * May be null, as in the sample; when present it holds the express company details and
         * tracking records.
         */
        public DeliveryBean delivery;
        public String address_name;
        public String address_phone;
        public String address_region_name;
        public String address;
        /**
         * Each entry is a MyOrderItemBean with the goods id, name, cover, spec, count and prices.
         */
        public List<MyOrderItemBean> goods;
    }
}
