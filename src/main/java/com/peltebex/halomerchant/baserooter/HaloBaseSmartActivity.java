/*
 * Base activity that finds refreshLayout in rootView during initView, turns pull-down refresh on
 * only if a subclass overrides isRefreshEnabled to return true, and turns loading more off.
 */
package com.peltebex.halomerchant.baserooter;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Smart刷新
 *
 */
public abstract class HaloBaseSmartActivity extends HaloBaseShareActivity {

    public RefreshLayout refreshLayout;

    @Override
    public void initView(){
        refreshLayout = ViewUtil.findView(this.rootView, R.id.refreshLayout);
        refreshLayout.setEnableRefresh(isRefreshEnabled());
        refreshLayout.setEnableLoadmore(false);
    }

    /**
     * @return 是否允许下拉刷新, 默认false
     */
    protected boolean isRefreshEnabled() {
        return false;
    }
}
