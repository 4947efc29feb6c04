package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;

/**
 * 购物车商品
 */
public class GoodsCarItem implements Serializable {
}
