/*
 * Request payload for creating a service order, pairing the item id given to the constructor with
 * a free-text remark.
 */
package com.peltebex.halomerchant.haloservice.bean;

import java.io.Serializable;

public class CreateServiceOrderBean implements Serializable {
    public String item_id;
    public String remark;

    public CreateServiceOrderBean(String id, String remark) {
        this.item_id = id;
        this.remark = remark;
    }
}
