package com.peltebex.halomerchant.haloservice;

import android.app.Activity;

import com.peltebex.halomerchant.goods.GoodsDetailActivity;

public class GoodsDetailNavigator {
	/**
	 * Forwards the ids to GoodsDetailActivity.start in the same order.
	 */
	public static void openGoodsDetail(Activity activity, String itemId, String listId, String warehouseId) {
		GoodsDetailActivity.start(activity, itemId, listId, warehouseId);
	}
}
