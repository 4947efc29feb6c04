/*
 * Base for screens that find their SmartRefresh layout by resource id in initView2 and switch off
 * both pull-to-refresh and load-more.
 */
package com.peltebex.halomerchant.baserooter;

import com.peltebex.app.util.ViewUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 刷新加载fragment基类
 */
public abstract class BaseSmartRefreshFragment extends BaseFragment {

    public RefreshLayout refreshLayout;//刷新控件

    @Override
    public void initView2() {
        refreshLayout = ViewUtil.findView(getView(), 2131297244);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
    }
}
