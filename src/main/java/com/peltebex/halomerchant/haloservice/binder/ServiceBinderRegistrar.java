/*
 * Registers the service order screen's item types on one BaseListAdapter so each model class in
 * the list is drawn by its own adapter: address, wareroom, order line, date and payment breakdown.
 * The address, order and date adapters come from the caller, so any callbacks or state they hold
 * stay with the caller. The wareroom and payment adapters are created fresh on every call.
 */
package com.peltebex.halomerchant.haloservice.binder;

import com.peltebex.app.pulltorefresh.xrecyclerview.XRecyclerView;
import com.peltebex.halomerchant.baserooter.recyrule.BaseListAdapter;
import com.peltebex.halomerchant.goodsorder.bean.OrderAddressBean;
import com.peltebex.halomerchant.goodsorder.bean.WareRoom;
import com.peltebex.halomerchant.haloservice.adapter.OrderAddressAdapter;
import com.peltebex.halomerchant.haloservice.adapter.ServiceDateAdapter;
import com.peltebex.halomerchant.haloservice.adapter.ServiceOrderAdapter;
import com.peltebex.halomerchant.haloservice.adapter.ServicePayDetailAdapter;
import com.peltebex.halomerchant.haloservice.adapter.WareRoomAdapter;
import com.peltebex.halomerchant.haloservice.bean.ServiceDateBean;
import com.peltebex.halomerchant.haloservice.bean.ServiceOrderBean;
import com.peltebex.halomerchant.haloservice.bean.ServicePayDetailBean;

public class ServiceBinderRegistrar {

    public static void registerBinders(
            XRecyclerView xRecyclerView,
            BaseListAdapter baseListAdapter,
            OrderAddressAdapter orderAddressAdapter,
            ServiceOrderAdapter serviceOrderAdapter,
            ServiceDateAdapter serviceDateAdapter
    ) {
        baseListAdapter.register(OrderAddressBean.class, orderAddressAdapter);
        baseListAdapter.register(WareRoom.class, new WareRoomAdapter());
        baseListAdapter.register(ServiceOrderBean.class, serviceOrderAdapter);
        baseListAdapter.register(ServiceDateBean.class, serviceDateAdapter);
        baseListAdapter.register(ServicePayDetailBean.class, new ServicePayDetailAdapter());
    }

}
