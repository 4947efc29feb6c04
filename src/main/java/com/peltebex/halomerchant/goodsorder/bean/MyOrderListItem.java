/*
 * One row bound by MyOrderListAdapter, which reads status as "0" to "5" and needs wareroom and
 * goods non-null.
 */
package com.peltebex.halomerchant.goodsorder.bean;

import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;

import java.io.Serializable;
import java.util.List;

public class MyOrderListItem implements RecyclerItem, Serializable {
    public String id;
    public String amount;
    public String deposit;
    public String freight;
    public String goods_num;
    public String status;
    public String status_title;
    public String wareroom_id;
    public MyOrderListWareBean wareroom;
    public List<MyOrderListGoodsBean> goods;
    public String refund_status;
    /**
     * Given in seconds; the adapter multiplies it by 1000 to time the payment countdown.
     */
    public long exp_time;
}
