/*
 * Response wrapper whose data, a serializable inner class, holds the list of SharePicsCate
 * categories.
 */
package com.peltebex.halomerchant.sharepics.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class SharePicsCateBean extends BaseHaloBean {
    public SharePicsCateData data;

    public class SharePicsCateData implements Serializable {
        public List<SharePicsCate> cate;
    }
}
