/*
 * Reply envelope extending BaseHaloBean; data carries the praise total and list.
 */
package com.peltebex.halomerchant.personal.bean;

import library.base.bean.BaseHaloBean;

public class WorkLikeBean extends BaseHaloBean{
    public WorkLikeBeanData data;
}
