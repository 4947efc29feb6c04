/*
 * Response wrapper for one detail record, adding a single data object to BaseHaloBean's fields;
 * the record carries location, title, account and image attributes.
 */
package com.peltebex.halomerchant.casereduction.bean;

import com.peltebex.halomerchant.basebean.ImageBean;
import com.peltebex.halomerchant.casevideo.bean.AccountBean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * bean：签单还原详情
 */

public class ReductionDetailBean extends BaseHaloBean {
    /**
     * Non-static inner class, so each instance belongs to an enclosing ReductionDetailBean;
     * account and attr reuse the shared AccountBean and ImageBean types.
     */
    public class ReductionDetailBeanData implements Serializable {
        public String id;
        public String hotel_name;// 酒店名
        public String merchant_account_id;//商家账号ID
        public String city;// 城市
        public String district;//区域
        public String region_name;//地区
        public String title;//主标题
        public List<String> sub_title;//副标题
        public String province;//省
        public String goods_id;//商品id
        public AccountBean account;
        public List<ImageBean> attr;
    }

    public ReductionDetailBeanData data;
}
