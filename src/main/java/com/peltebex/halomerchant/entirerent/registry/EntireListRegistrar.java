/*
 * Registers the list screen's two row types on a BaseListAdapter: EntireListItem rows bind through
 * ListAdapter2 and EntireServiceHeaderBean rows through EntireServiceHeaderAdapter, both built
 * with the given activity.
 */
package com.peltebex.halomerchant.entirerent.registry;

import android.app.Activity;

import com.peltebex.halomerchant.baserooter.recyrule.BaseListAdapter;
import com.peltebex.halomerchant.entirerent.binder.EntireServiceHeaderAdapter;
import com.peltebex.halomerchant.entirerent.binder.ListAdapter2;
import com.peltebex.halomerchant.entirerent.bean.EntireListItem;
import com.peltebex.halomerchant.entirerent.bean.EntireServiceHeaderBean;

public class EntireListRegistrar {
    public static void registerListItems(BaseListAdapter adapter, Activity activity) {
        adapter.register(EntireListItem.class, new ListAdapter2(activity));
        adapter.register(EntireServiceHeaderBean.class, new EntireServiceHeaderAdapter(activity));
    }
}
