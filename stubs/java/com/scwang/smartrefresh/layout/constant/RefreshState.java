package com.scwang.smartrefresh.layout.constant;

/** Stand-in for SmartRefreshLayout 1.x: the states the layout passes through and reports to its header and footer. */
public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish,
    PullUpToLoad, ReleaseToLoad, Loading, LoadFinish, TwoLevel
}
