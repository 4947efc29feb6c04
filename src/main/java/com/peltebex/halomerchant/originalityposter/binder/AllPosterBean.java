/*
 * Response model that adds a data part, holding a total count and a list of ManagePoster entries,
 * to BaseHaloBean.
 */
package com.peltebex.halomerchant.originalityposter.binder;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class AllPosterBean extends BaseHaloBean {
    public AllPosterBeanData data;
    public class AllPosterBeanData implements Serializable {
        public int total;
        public List<ManagePoster> list;
    }
}
