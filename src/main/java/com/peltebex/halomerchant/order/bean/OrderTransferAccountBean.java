/*
 * Response wrapper whose data.list holds OrderTransferAccountDataList entries, one per transfer
 * record.
 */
package com.peltebex.halomerchant.order.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class OrderTransferAccountBean extends BaseHaloBean {
    public OrderTransferAccountData data;

    public class OrderTransferAccountData implements Serializable{
        public List<OrderTransferAccountDataList> list;
    }
}
