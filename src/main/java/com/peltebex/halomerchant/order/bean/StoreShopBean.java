/*
 * Response wrapper whose data field is itself a list of StoreShopBeanList entries.
 */
package com.peltebex.halomerchant.order.bean;

import java.util.List;

import library.base.bean.BaseHaloBean;

public class StoreShopBean extends BaseHaloBean  {
    public List<StoreShopBeanList> data;
}
