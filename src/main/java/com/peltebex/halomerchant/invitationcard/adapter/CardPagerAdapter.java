/*
 * Pages a fixed list of fragments in a ViewPager, takes titles from a parallel list, and records
 * the tag FragmentPagerAdapter gives each page as it is instantiated. titles must have an entry
 * for every fragment index. setTitles replaces the list without refreshing the pager.
 */
package com.peltebex.halomerchant.invitationcard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import library.ui.util.ListUtils;

/**
 * 说明：卡片页面适配器
 */

public class CardPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private List<String> titles;
    /**
     * Filled by instantiateItem, which appends an entry on each call.
     */
    private List<String> tags = new ArrayList<>();

    public CardPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
        tags.clear();
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return ListUtils.sizeOf(fragments);
    }

    // 与 FragmentPagerAdapter 生成的 Fragment tag 格式一致
    public static String makeFragmentTag(int viewId, int id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getItemId defaults to the position, so container id 42 and position 3 give
        // "android:switcher:42:3".
        tags.add(CardPagerAdapter.makeFragmentTag(
                container.getId(), (int) (getItemId(position))));

        return super.instantiateItem(container, position);
    }
}
