/*
 * Static setup helpers that map bean classes to the item adapters rendering them on a
 * BaseListAdapter, one helper each for the write-order, pay-order and my-order screens. Each call
 * creates new item adapters bound to the given activity. The same bean class can map to a
 * different adapter per screen; for example, MyOrderBean goes to MyOrderWriteAdapter on the pay
 * screen and to MyOrderDetailAdapter on the my-order screen.
 */
package com.peltebex.halomerchant.goodsorder.helper;

import android.app.Activity;

import com.peltebex.halomerchant.baserooter.recyrule.BaseListAdapter;
import com.peltebex.halomerchant.goodsorder.adapter.CostDetailAdapter;
import com.peltebex.halomerchant.goodsorder.adapter.CostOrderDetailAdapter;
import com.peltebex.halomerchant.goodsorder.adapter.MyOrderDetailAdapter;
import com.peltebex.halomerchant.goodsorder.adapter.MyOrderWriteAdapter;
import com.peltebex.halomerchant.goodsorder.adapter.PayMethodAdapter;
import com.peltebex.halomerchant.goodsorder.adapter.WriteOrderAdapter;
import com.peltebex.halomerchant.goodsorder.bean.CostDetailBean;
import com.peltebex.halomerchant.goodsorder.bean.CostOrderDetailBean;
import com.peltebex.halomerchant.goodsorder.bean.MyOrderBean;
import com.peltebex.halomerchant.goodsorder.bean.PayMethodBean;
import com.peltebex.halomerchant.goodsorder.bean.WriteOrderBean;
import com.peltebex.halomerchant.haloservice.adapter.ServiceDateAdapter;
import com.peltebex.halomerchant.haloservice.bean.ServiceDateBean;

public class GoodsOrderRegistry {
    /**
     * Write-order screen: goods rows and cost-detail rows.
     */
    public static void registerWriteOrderItems(BaseListAdapter adapter, Activity activity) {
        adapter.register(WriteOrderBean.class, new WriteOrderAdapter(activity));
        adapter.register(CostDetailBean.class, new CostDetailAdapter(activity));
    }

    /**
     * Pay screen: order goods, cost details, service dates and payment methods. Only the
     * payment-method adapter receives the callback.
     */
    public static void registerPayOrderItems(BaseListAdapter adapter, Activity activity, PayMethodAdapter.PayMethodCallback callback) {
        adapter.register(MyOrderBean.class, new MyOrderWriteAdapter(activity));
        adapter.register(CostDetailBean.class, new CostDetailAdapter(activity));
        adapter.register(ServiceDateBean.class, new ServiceDateAdapter());
        adapter.register(PayMethodBean.class, new PayMethodAdapter(activity, callback));
    }

    /**
     * My-order screen: order goods, service dates and order cost details. ServiceDateAdapter takes
     * no activity.
     */
    public static void registerMyOrderItems(BaseListAdapter adapter, Activity activity) {
        adapter.register(MyOrderBean.class, new MyOrderDetailAdapter(activity));
        adapter.register(ServiceDateBean.class, new ServiceDateAdapter());
        adapter.register(CostOrderDetailBean.class, new CostOrderDetailAdapter(activity));
    }
}
