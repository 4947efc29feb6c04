/*
 * Full record of one order, carried as OrderBean's data. It holds address, status, prices, goods
 * as MyOrderItemBean and a WareRoom.
 */
package com.peltebex.halomerchant.goodsorder.bean;

import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderBean implements RecyclerItem, Serializable {
    public String id;
    public String order_no;
    public String created_at;
    public String title;
    public String wareroom_id;
    public String address_name;
    public String address_phone;
    public String address_region_name;
    public String address;
    public String status;
    public String status_title;
    public String refund_status;
    public String service_date;
    public String price;
    /**
     * Unlike the list models, amount and balance are doubles and exp_time is a long rather than
     * strings.
     */
    public double amount;
    public double balance;
    public long exp_time;
    public String deposit;
    public String freight;
    public List<MyOrderItemBean> goods;
    public WareRoom wareroom;
    //邮寄方式
    public String postage_type;
    public boolean isLast;

    /**
     * Only isLast is set; every other field stays null or zero until assigned.
     */
    public MyOrderBean( boolean isLast) {
        this.isLast = isLast;
    }
}
