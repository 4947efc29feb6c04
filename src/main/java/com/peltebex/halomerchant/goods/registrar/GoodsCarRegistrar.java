/*
 * Wires GoodsCarItem entries of a MultiTypeAdapter to a GoodsCarAdapter built with the given
 * activity, so registerGoodsCar has to run before such items are bound.
 */
package com.peltebex.halomerchant.goods.registrar;

import android.app.Activity;

import com.peltebex.halomerchant.goods.adapter.GoodsCarAdapter;
import com.peltebex.halomerchant.goods.bean.GoodsCarItem;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 货品适配器，用以注册添加货品需要的Adapter
 */

public class GoodsCarRegistrar {

    /**
     * 注册添加货品（进货单）
     *
     * @param adapter  适配器
     * @param activity 当前页面
     */
    public static void registerGoodsCar(MultiTypeAdapter adapter, Activity activity) {
        adapter.register(GoodsCarItem.class, new GoodsCarAdapter(activity));
    }
}
