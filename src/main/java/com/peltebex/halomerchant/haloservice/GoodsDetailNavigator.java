package com.peltebex.halomerchant.haloservice;

import android.app.Activity;

import com.peltebex.halomerchant.goods.GoodsDetailActivity;

public class GoodsDetailNavigator {
	/**
	 * Forwards the goods id, name and cate type to GoodsDetailActivity.start in the same order.
	 */
	public static void openGoodsDetail(Activity activity, String goodsId, String goodsName, String cateType) {
		GoodsDetailActivity.start(activity, goodsId, goodsName, cateType);
	}
}
