/*
 * Response model for one lease order's detail: the order fields also found in list rows, plus
 * express tracking made of a carrier name, a number, a status and a list of tracking notes.
 */
package com.peltebex.halomerchant.lease.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class LeaseOrderDetailBean extends BaseHaloBean {

    public LeaseOrderDetailBeanData data;

    public class LeaseOrderDetailBeanData implements Serializable {
        public String order_id;
        public String order_no;
        public String created_at;
        public List<LeaseItemBean> goods;
        public String status;
        /**
         * Express status appears both here in the tracking block and as a sibling field on the
         * order data, so a reader can take it from either level.
         */
        public TrackExpress express;
        public String express_status;

        public class TrackExpress implements Serializable {
            public String express_name;
            public String express_number;
            public String express_status;
            public List<TrackingLogisticBean> express_note;
        }


    }

}
