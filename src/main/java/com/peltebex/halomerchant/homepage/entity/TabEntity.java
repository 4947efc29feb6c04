package com.peltebex.halomerchant.homepage.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * Holds one tab's title and icon resource ids. getTabTitle() returns the title,
 * getTabSelectedIcon() the selected icon and getTabUnselectedIcon() the unselected icon.
 */
public class TabEntity implements CustomTabEntity {
    public String title;
    public int selectedIcon;
    public int unselectedIcon;

    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
