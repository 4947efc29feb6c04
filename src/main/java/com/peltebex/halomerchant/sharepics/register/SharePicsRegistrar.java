package com.peltebex.halomerchant.sharepics.register;

import com.peltebex.halomerchant.sharepics.bean.SharePicsItem;
import com.peltebex.halomerchant.sharepics.adapter2.SharePicsListAdapter;

import me.drakeet.multitype.g;

public class SharePicsRegistrar {
    /**
     * Passes SharePicsItem.class with a new SharePicsListAdapter to the given adapter.
     */
    public static void register(g adapter) {
        adapter.a(SharePicsItem.class, new SharePicsListAdapter());
    }
}
