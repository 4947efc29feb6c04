package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;

/*
 *  物流跟踪
 */
public class NoTrackingLogisticBean implements Serializable {
}
