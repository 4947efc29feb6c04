/*
 * Hosts a list screen for platform-binding rows. The base recycler activity drives the list, and
 * this subclass supplies the layout, the title and the row binder.
 */
package com.peltebex.halomerchant.platformbind;

import android.os.Bundle;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.platformbind.bean.PlatformBindItem;
import com.peltebex.halomerchant.platformbind.binder.PlatformBindItemBinder;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Screen titled 平台绑定 that shows PlatformBindItem rows through PlatformBindItemBinder. It starts no
 * request, and onRefreshData and onLoadMoreData are empty overrides.
 */
public class PlatformBindActivity extends HaloBaseRecyclerActivity {

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_platform_bind);
    }

    @Override
    public void initView() {
        super.initView();
        centerTitleView.setText("平台绑定");
    }

    @Override public void onRefreshData() {

    }

    @Override public void setupAdapter(MultiTypeAdapter adapter) {
        // Registering the class sends every PlatformBindItem added to the adapter to this binder,
        // but nothing in this class adds items.
        adapter.register(PlatformBindItem.class, new PlatformBindItemBinder());
    }

    @Override public void onLoadMoreData() {

    }
}
