/*
 * Response wrapper whose data, a serializable inner class, carries a plain list of tag strings.
 */
package com.peltebex.halomerchant.sharepics.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class ShareTagListBean extends BaseHaloBean {
    public ShareTagListData data;

    public class ShareTagListData implements Serializable {
        public List<String> list;
    }
}
