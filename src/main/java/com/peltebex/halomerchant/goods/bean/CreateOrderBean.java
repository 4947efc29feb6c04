/*
 * Response wrapper whose data is the newly created order, a CreateOrderBeanData.
 */
package com.peltebex.halomerchant.goods.bean;

import library.base.bean.BaseHaloBean;

public class CreateOrderBean extends BaseHaloBean{

    public CreateOrderBeanData data;

}
