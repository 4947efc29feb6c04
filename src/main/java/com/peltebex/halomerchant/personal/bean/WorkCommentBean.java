/*
 * Reply envelope extending BaseHaloBean; data carries the comment total and list.
 */
package com.peltebex.halomerchant.personal.bean;

import library.base.bean.BaseHaloBean;

public class WorkCommentBean extends BaseHaloBean{
    public WorkCommentBeanData data;
}
