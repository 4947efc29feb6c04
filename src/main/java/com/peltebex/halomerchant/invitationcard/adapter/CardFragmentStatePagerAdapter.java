package com.peltebex.halomerchant.invitationcard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import library.ui.util.ListUtils;

/**
 * 说明：数据刷新时重建全部页面的 Fragment 适配器
 */

public class CardFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles = new ArrayList<>();

    public CardFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        titles.clear();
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
    public int getItemPosition(Object object) {
        // Pages no longer in the fragments list get POSITION_NONE, so notifyDataSetChanged destroys
        // them and edits to the list take effect; pages still in the list keep their instance at
        // their current index. getItem returns the instances held in that list.
        int index = fragments == null ? -1 : fragments.indexOf(object);
        return index >= 0 ? index : FragmentStatePagerAdapter.POSITION_NONE;
    }
}
