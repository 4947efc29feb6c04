/*
 * Serializable hotel record of strings; HotelItemViewBinder shows name, then region_name joined
 * directly to address.
 */
package com.peltebex.halomerchant.proposal.bean;

import java.io.Serializable;

public class HotelListItem implements Serializable {
    public String id;
    public String name;
    public String cate_name;
    public String has_pano;
    public String cover;
    public String region_name;
    public String address;
}
