/*
 * Registers SharePicsListAdapter as the binder for SharePicsItem on a MultiTypeAdapter, so items
 * of that class in the adapter's list render through it; registration must happen before such
 * items are shown.
 */
package com.peltebex.halomerchant.sharepics.register;

import com.peltebex.halomerchant.sharepics.bean.SharePicsItem;
import com.peltebex.halomerchant.sharepics.adapter2.SharePicsListAdapter;

import me.drakeet.multitype.MultiTypeAdapter;

public class SharePicsRegistrar {
    public static void register(MultiTypeAdapter adapter) {
        adapter.register(SharePicsItem.class, new SharePicsListAdapter());
    }
}
