/*
 * Serializable page of dynamic share entries: a total count plus the entries.
 */
package com.peltebex.halomerchant.sharepics.bean;

import java.io.Serializable;
import java.util.List;

public class SharePicDynamicBeanData implements Serializable {
    public int total;
    public List<SharePicDynamicBeanList> list;
}
