/*
 * One rental order as shown in the cart or order lists. It holds the order ids, the status, the
 * expiry time, the goods, the extras, the wedding time and the amount.
 */
package com.peltebex.halomerchant.entirerent.bean;

import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;

import java.util.List;

public class EntireCartItem implements RecyclerItem {
    public String id;
    public String orderNo;
    public String status;
    public long expTime;
    public EntireListItem goods;
    public List<EntireExtraBean> extras;
    public String weddingTime;
    public String amount;

    public EntireCartItem(String pId, String pOrderNo, String pStatus, long pExpTime) {
        id = pId;
        status = pStatus;
        orderNo = pOrderNo;
        expTime = pExpTime;
    }

    /**
     * Leaves expTime at 0 and goods, extras, weddingTime and amount at null.
     */
    public EntireCartItem(String pId, String pOrderNo, String pStatus) {
        id = pId;
        orderNo = pOrderNo;
        status = pStatus;
    }

    /**
     * Sets only the ids. status stays null and expTime stays 0.
     */
    public EntireCartItem(String pId, String pOrderNo) {
        id = pId;
        orderNo = pOrderNo;

    }

    /**
     * Fills id, orderNo and status with "1" and leaves the other fields unset.
     */
    public EntireCartItem() {
        id = "1";
        orderNo = "1";
        status = "1";
    }
}
