/*
 * Response type for every client request; data holds one numeric code.
 */
package com.peltebex.halomerchant.client.model;

import library.base.bean.BaseHaloBean;

public class NewClientResponseBean extends BaseHaloBean {

    class ResponseData {
        public int code;
    }

    public ResponseData data;

}
