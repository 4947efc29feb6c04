package com.flyco.tablayout.listener;

/** Stand-in for FlycoTabLayout: told when a tab is tapped (a new one, or the one already selected). */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
