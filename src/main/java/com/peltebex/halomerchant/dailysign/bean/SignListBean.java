/*
 * Response wrapper for one page of sign list results, carried in data.
 */
package com.peltebex.halomerchant.dailysign.bean;

import library.base.bean.BaseHaloBean;

public class SignListBean extends BaseHaloBean {
    public SignListData data;
}
