/*
 * Serializable id and title pair, one entry of CaseTitleBean's list.
 */
package com.peltebex.halomerchant.casevideo.bean;

import java.io.Serializable;

public class CaseTitleBeanDataItem implements Serializable {
    public String id;
    public String title;
}
