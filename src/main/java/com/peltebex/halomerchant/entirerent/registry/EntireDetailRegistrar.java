/*
 * Registers the detail screen's row types on a BaseListAdapter, mapping each bean class to the
 * adapter that inflates and binds it. GoodsAdapter and TypeAdapter receive the detail listener,
 * while HeaderAdapter and ChooseTypeAdapter get only the activity. Each call creates fresh adapter
 * instances.
 */
package com.peltebex.halomerchant.entirerent.registry;

import android.app.Activity;

import com.peltebex.halomerchant.baserooter.recyrule.BaseListAdapter;
import com.peltebex.halomerchant.entirerent.EntireDetailListener;
import com.peltebex.halomerchant.entirerent.binder.ChooseTypeAdapter;
import com.peltebex.halomerchant.entirerent.binder.GoodsAdapter;
import com.peltebex.halomerchant.entirerent.binder.HeaderAdapter;
import com.peltebex.halomerchant.entirerent.binder.TypeAdapter;
import com.peltebex.halomerchant.entirerent.bean.EntireDetailChooseTypeItem;
import com.peltebex.halomerchant.entirerent.bean.EntireDetailGoodsItem;
import com.peltebex.halomerchant.entirerent.bean.EntireDetailHeaderItem;
import com.peltebex.halomerchant.entirerent.bean.EntireDetailTypeItem;

public class EntireDetailRegistrar {

    public static void registerWithHeader(BaseListAdapter adapter, Activity activity, EntireDetailListener listener) {
        // The header type comes first, then goods, choose-type and type rows; both methods share
        // these last three registrations.
        adapter.register(EntireDetailHeaderItem.class, new HeaderAdapter(activity));
        adapter.register(EntireDetailGoodsItem.class, new GoodsAdapter(activity, listener));
        adapter.register(EntireDetailChooseTypeItem.class, new ChooseTypeAdapter(activity));
        adapter.register(EntireDetailTypeItem.class, new TypeAdapter(activity, listener));
    }

    /**
     * The same as registerWithHeader minus EntireDetailHeaderItem, so it suits lists that contain
     * no header item.
     */
    public static void registerWithoutHeader(BaseListAdapter adapter, Activity activity, EntireDetailListener listener) {
        adapter.register(EntireDetailGoodsItem.class, new GoodsAdapter(activity, listener));
        adapter.register(EntireDetailChooseTypeItem.class, new ChooseTypeAdapter(activity));
        adapter.register(EntireDetailTypeItem.class, new TypeAdapter(activity, listener));
    }
}
