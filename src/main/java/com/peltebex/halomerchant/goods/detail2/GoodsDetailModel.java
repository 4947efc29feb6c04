package com.peltebex.halomerchant.goods.detail2;

/**
 * 货品item 基础类
 */
public class GoodsDetailModel {
}
