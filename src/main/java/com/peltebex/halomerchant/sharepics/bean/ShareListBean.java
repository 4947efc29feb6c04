/*
 * Response wrapper whose data holds a total count, which defaults to zero, and a list of
 * SharePicsItem entries.
 */
package com.peltebex.halomerchant.sharepics.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class ShareListBean extends BaseHaloBean {
    public ShareListData data;

    public class ShareListData implements Serializable {
        public int total = 0;
        public List<SharePicsItem> list;
    }
}
