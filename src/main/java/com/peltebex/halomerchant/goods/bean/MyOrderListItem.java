/*
 * One order in the order list: amount, status with display title, expiry time, order number,
 * freight and its goods, plus single-goods sku, id, count and spec.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;
import java.util.List;

public class MyOrderListItem implements Serializable {
    /**
     * amount : 118.01
     * status_title : 待付款
     * exp_time : 1523770899000
     * id : 64
     * status : 2   -------商品的自己管理
     * sku : 550978345
     * goods_id : 2
     * goods_num : 1
     * goods_spec :
     * order_no : 108242018041511022616
     * goods : []
     * freight : 0.00
     */

    public String amount;
    public String status_title;
    /**
     * A long, because sample values such as 1523770899000 exceed the int range.
     */
    public long exp_time;
    public String id;
    /**
     * A string status code shown to the user through status_title, for example 2 with 待付款.
     */
    public String status;
    public String sku;
    public String goods_id;
    public String goods_num;
    public String goods_spec;
    public String order_no;
    /**
     * Each entry is a MyOrderItemBean; the sample shows an empty list.
     */
    public List<MyOrderItemBean> goods;
    public String freight;
}
