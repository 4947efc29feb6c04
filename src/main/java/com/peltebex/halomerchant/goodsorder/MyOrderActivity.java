/*
 * Shows orders in four tabs, each a MyOrderFragment created with the status string "0" to "3",
 * paged by a ViewPager that the SlidingTabLayout follows. start launches it with a tab index that
 * initView reads to pick the first visible tab.
 */
package com.peltebex.halomerchant.goodsorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.adapter.FragmentTabAdapter;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.goodsorder.fragment.MyOrderFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的订单Activity 支持跳转
 */
public class MyOrderActivity extends HaloBaseHttpAppActivity {
    private List<String> titles;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentTabAdapter pagerAdapter;

    /**
     * Stores the tab index in the "page_index" extra and plays a right-to-left slide; initView
     * falls back to tab 0 when the extra is absent.
     */
    public static void start(Activity mActivity, int index) {
        Intent intent = new Intent(mActivity, MyOrderActivity.class);
        intent.putExtra("page_index", index);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_my_order);
    }

    @Override
    public void initView() {
        centerTitleView.setText("我的订单");
        viewPager = (ViewPager) findViewById(R.id.viewPage);
        // With four pages, a limit of 7 keeps every fragment alive, so none is rebuilt when
        // switching tabs.
        viewPager.setOffscreenPageLimit(7);
        // Cleared first so a repeated initView does not add a second set of four fragments.
        fragments.clear();

        fragments.add(MyOrderFragment.newInstance("0"));
        fragments.add(MyOrderFragment.newInstance("1"));
        fragments.add(MyOrderFragment.newInstance("2"));
        fragments.add(MyOrderFragment.newInstance("3"));

        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        // Titles from the my_order array are matched to fragments by position.
        titles = Arrays.asList(getResources().getStringArray(R.array.my_order));
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), titles, fragments);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        int page_index = getIntent().getIntExtra("page_index", 0);
        // ViewPager clamps an out-of-range index, so a value above 3 opens the last tab.
        viewPager.setCurrentItem(page_index);
    }
}
