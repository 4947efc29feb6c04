/*
 * Recycler list item for the payment breakdown; the constructor maps the service, deposit and
 * freight amounts to price, deposit and freight, while total stays null until set.
 */
package com.peltebex.halomerchant.haloservice.bean;

import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;

import java.io.Serializable;

public class ServicePayDetailBean implements RecyclerItem, Serializable {
    public String price;
    public String deposit;
    public String freight;
    public String total;

    public ServicePayDetailBean(String service_amount, String deposit_amount, String freight_amount) {
        this.price = service_amount;
        this.deposit = deposit_amount;
        this.freight = freight_amount;
    }
}
