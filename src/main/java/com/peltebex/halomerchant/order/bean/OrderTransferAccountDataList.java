/*
 * One transfer entry linked to a receipt. It holds step and status text, the total, platform and
 * merchant amounts, the transfer time and a failure reason, all as strings.
 */
package com.peltebex.halomerchant.order.bean;

import java.io.Serializable;

public class OrderTransferAccountDataList implements Serializable {
    public String id;
    public String receipt_id;
    public String mid;
    public String step;
    public String status;
    public String status_title;
    public String amount_total;
    public String amount_platform;
    public String amount_merchant;
    public String transfer_time;
    public String fail_reason;
}
