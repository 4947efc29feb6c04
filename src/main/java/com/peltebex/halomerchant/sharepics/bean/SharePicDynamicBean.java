/*
 * Response wrapper carrying one SharePicDynamicBeanData page as its data.
 */
package com.peltebex.halomerchant.sharepics.bean;

import library.base.bean.BaseHaloBean;

public class SharePicDynamicBean extends BaseHaloBean {
    public SharePicDynamicBeanData data;
}
