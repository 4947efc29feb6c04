/*
 * Hotel list with an int total kept separately from the list itself.
 */
package com.peltebex.halomerchant.proposal.bean;

import java.io.Serializable;
import java.util.List;

public class HotelListData implements Serializable {
    public int total;
    public List<HotelListItem> list;
}
