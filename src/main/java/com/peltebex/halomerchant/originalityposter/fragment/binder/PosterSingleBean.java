/*
 * Response for one poster. Its nested data holds a single PosterItem in a field named list; the
 * nested class is non-static, so each instance is tied to its outer bean.
 */
package com.peltebex.halomerchant.originalityposter.fragment.binder;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class PosterSingleBean extends BaseHaloBean {

    public PosterSingleBeanData data;

    public class PosterSingleBeanData implements Serializable {

        public PosterItem list;
    }
}
