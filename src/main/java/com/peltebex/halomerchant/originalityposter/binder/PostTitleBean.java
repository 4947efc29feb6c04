/*
 * Response model whose data holds a PostTitleBeanData and its cate list.
 */
package com.peltebex.halomerchant.originalityposter.binder;

import library.base.bean.BaseHaloBean;

public class PostTitleBean extends BaseHaloBean {
    public PostTitleBeanData data;
}
