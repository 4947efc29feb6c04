package com.flyco.tablayout.listener;

/** Stand-in for FlycoTabLayout: one tab of a CommonTabLayout (title and its two icons). */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
