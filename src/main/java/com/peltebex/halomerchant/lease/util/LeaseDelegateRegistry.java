/*
 * Registers the lease row delegate for LeaseBeanDataList on a list adapter so that lease orders
 * render through LeaseItemViewHolder.
 */
package com.peltebex.halomerchant.lease.util;

import com.peltebex.halomerchant.baserooter.recyrule.BaseListAdapter;
import com.peltebex.halomerchant.lease.bean.LeaseBeanDataList;
import com.peltebex.halomerchant.lease.binder.LeaseItemDelegate;

public class LeaseDelegateRegistry {
    public static void register(BaseListAdapter adapter, LeaseItemDelegate.OnLeaseBackListener listener) {
        adapter.register(LeaseBeanDataList.class, new LeaseItemDelegate(listener));
    }
}
