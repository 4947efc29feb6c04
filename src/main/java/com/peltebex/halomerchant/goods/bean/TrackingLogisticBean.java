/*
 * One logistics tracking step with its time, station text and three position flags.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;

/*
 *  物流跟踪
 */
public class TrackingLogisticBean implements Serializable {

    /**
     * Capitalised field names, unlike the snake_case fields elsewhere.
     */
    public String AcceptTime;
    public String AcceptStation;
    public boolean isFirst;
    public boolean isDelivery;
    public boolean isLast;

    /**
     * Assigns all five fields; the first two drop this. since parameter and field names differ in
     * case.
     */
    public TrackingLogisticBean(String acceptTime, String acceptStation, boolean isFirst, boolean isDelivery, boolean isLast) {
        AcceptTime = acceptTime;
        AcceptStation = acceptStation;
        this.isFirst = isFirst;
        this.isDelivery = isDelivery;
        this.isLast = isLast;
    }

}
