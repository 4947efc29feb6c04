package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;
import java.util.List;

/*
 *  配送情况---订单-商品置换
 */
public class DeliveryBean implements Serializable {
    /**
     * "express_name": "前辈",
     * "express_number": "前辈",
     *
     */

    public String express_logo;//快递公司图标 快递公司图标
    public String express_state;
    public String express_tel;//电话号码
    public String express_name; //快递公司名称
    public String express_number;//快递号码
    /**
     * Each entry carries isFirst, isDelivery and isLast flags set at construction.
     */
    public List<TrackingLogisticBean> express_record;//快递跟踪状态


}
