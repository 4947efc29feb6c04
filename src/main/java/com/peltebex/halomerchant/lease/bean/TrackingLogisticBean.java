/*
 * One tracking note in an express history, with flags that mark its place in the timeline.
 */
package com.peltebex.halomerchant.lease.bean;

import java.io.Serializable;

public class TrackingLogisticBean implements Serializable {
    public String AcceptTime;
    public String AcceptStation;
    public boolean isFirst; // 是否是第一条
    public boolean isDelivery; // 是否是配送中
    public boolean isLast;// 是否是最后一条

    public String express_status; // 物流状态

    /**
     * Sets everything except express_status, which stays null until setExpress_status is called on
     * its own.
     */
    public TrackingLogisticBean(String acceptTime, String acceptStation, boolean isFirst, boolean isDelivery, boolean isLast) {
        AcceptTime = acceptTime;
        AcceptStation = acceptStation;
        this.isFirst = isFirst;
        this.isDelivery = isDelivery;
        this.isLast = isLast;
    }

    /**
     * Kept as a separate setter so the status can be attached after the timeline positions are
     * known.
     */
    public void setExpress_status(String express_status) {
        this.express_status = express_status;
    }
}
