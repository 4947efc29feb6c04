/*
 * Registers MyOrderListAdapter for MyOrderListItem rows, passing it the caller's action listener
 * and the timer map that the caller also cancels and clears.
 */
package com.peltebex.halomerchant.goodsorder.helper;

import android.os.CountDownTimer;

import com.peltebex.halomerchant.baserooter.recyrule.BaseListAdapter;
import com.peltebex.halomerchant.goodsorder.adapter.MyOrderListAdapter;
import com.peltebex.halomerchant.goodsorder.bean.MyOrderListItem;
import com.peltebex.halomerchant.goodsorder.holder.MyOrderListViewHolder;

import java.util.Map;

public class OrderListRegistry {
    public static void registerOrderList(BaseListAdapter adapter, MyOrderListAdapter.OrderActionListener listener, Map<MyOrderListViewHolder, CountDownTimer> timers) {
        adapter.register(MyOrderListItem.class, new MyOrderListAdapter(listener, timers));
    }
}
