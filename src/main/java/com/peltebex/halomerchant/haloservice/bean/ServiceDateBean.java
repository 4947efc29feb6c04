/*
 * Recycler list item for a service date, holding the days-later value and the date as strings,
 * plus an isEditDate flag set at construction.
 */
package com.peltebex.halomerchant.haloservice.bean;

import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;

import java.io.Serializable;

public class ServiceDateBean implements RecyclerItem, Serializable {
    public String days_later;
    public String service_date;
    public boolean isEditDate;

    public ServiceDateBean(String days_later, String service_date, boolean isEditDate) {
        this.days_later = days_later;
        this.service_date = service_date;
        this.isEditDate = isEditDate;
    }
}
