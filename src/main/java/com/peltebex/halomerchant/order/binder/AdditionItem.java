/*
 * Declares a subtype of OrderGoodsBean that adds no fields or behaviour of its own.
 */
package com.peltebex.halomerchant.order.binder;

import com.peltebex.halomerchant.order.bean.OrderGoodsBean;

public class AdditionItem extends OrderGoodsBean {
}
