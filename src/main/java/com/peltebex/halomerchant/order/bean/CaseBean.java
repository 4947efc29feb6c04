/*
 * Response wrapper that carries a CaseBeanData payload in its data field.
 */
package com.peltebex.halomerchant.order.bean;

import library.base.bean.BaseHaloBean;

public class CaseBean extends BaseHaloBean {
    public CaseBeanData data;
}
