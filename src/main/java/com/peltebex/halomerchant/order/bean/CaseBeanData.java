/*
 * Payload holding a total count and a list of CaseBeanDataList entries.
 */
package com.peltebex.halomerchant.order.bean;

import java.io.Serializable;
import java.util.List;

public class CaseBeanData implements Serializable {
    public int total;
    public List<CaseBeanDataList> list;

}
