/*
 * Response type for the poster list request; onSuccess2 casts to it and reads data.
 */
package com.peltebex.halomerchant.originalityposter.fragment.binder;

import library.base.bean.BaseHaloBean;

public class PosterListBean extends BaseHaloBean {

    public PosterListBeanData data;
}
