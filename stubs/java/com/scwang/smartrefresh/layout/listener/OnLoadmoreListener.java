package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Stand-in for SmartRefreshLayout 1.x: called when the layout starts loading more. */
public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshLayout);
}
