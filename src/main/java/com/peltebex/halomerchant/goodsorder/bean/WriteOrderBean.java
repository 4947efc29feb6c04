/*
 * Order-filling row with address, status, prices, a WareRoom and OrderItemBean goods.
 */
package com.peltebex.halomerchant.goodsorder.bean;

import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;

import java.io.Serializable;
import java.util.List;

/**
 * 填写订单的bean
 */
public class WriteOrderBean implements RecyclerItem, Serializable {


    public boolean isLast;

    public String created_at;
    public String id;
    public String title;
    public String order_no;
    public String wareroom_id;
    public String address_name;
    public String address_phone;
    public String address_region_name;
    public String address;
    public String status;
    public String status_title;
    public String refund_status;
    /**
     * exp_time, amount, deposit and freight are all strings here, unlike MyOrderBean's long and
     * doubles.
     */
    public String exp_time;
    public String amount;
    public String deposit;
    public String freight;
    public List<OrderItemBean> goods;
    public WareRoom wareroom;
    //邮寄方式
    public String postage_type;


    /**
     * Only isLast is set; every order field stays null until assigned.
     */
    public WriteOrderBean(boolean isLast) {
        this.isLast = isLast;
    }
}
