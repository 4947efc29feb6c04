/*
 * Page of dynamic works: a total count and a list of V3DynamicBeanDataList items.
 */
package com.peltebex.halomerchant.personal.bean;

import java.io.Serializable;
import java.util.List;

public class V3DynamicBeanData implements Serializable {

    public int total;
    public List<V3DynamicBeanDataList> list;
}
