/*
 * Registers an EntireOrderAdapter as the binder for EntireCartItem rows on the given
 * BaseListAdapter. The activity, the order action listener and the map from ListItemExtraHolder to
 * CountDownTimer are handed to that binder as they are passed in.
 */
package com.peltebex.halomerchant.entirerent;

import android.app.Activity;
import android.os.CountDownTimer;

import com.peltebex.halomerchant.baserooter.recyrule.BaseListAdapter;
import com.peltebex.halomerchant.entirerent.bean.EntireCartItem;
import com.peltebex.halomerchant.entirerent.binder.EntireOrderAdapter;
import com.peltebex.halomerchant.entirerent.viewholder.ListItemExtraHolder;

import java.util.Map;

/**
 * 项目规则绑定
 */

public class EntireRuleBinder {
    public static void bindRules(BaseListAdapter adapter, Activity activity,
                                 EntireOrderAdapter.OrderActionListener listener, Map<ListItemExtraHolder, CountDownTimer> countdownMap) {
        adapter.register(EntireCartItem.class, new EntireOrderAdapter(activity, listener, countdownMap));
    }
}
