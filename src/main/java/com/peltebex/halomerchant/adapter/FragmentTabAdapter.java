/*
 * Pager adapter that serves a caller-supplied list of fragments, optionally with a parallel list
 * of tab titles. Both lists are kept by reference, and entry i of each list describes the same
 * page.
 */
package com.peltebex.halomerchant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import library.ui.util.ListUtils;

/**
 * Tab+ViewPager适配器
 */

public class FragmentTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public FragmentTabAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return ListUtils.sizeOf(fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must have been given through the three-argument constructor or setTitles, with at
        // least getCount() entries, before page titles are requested.
        return titles.get(position);
    }

}
