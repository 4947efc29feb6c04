/*
 * Hosts two DailySignFragment pages, built with arguments "0" and "1", in a ViewPager under a
 * MagicIndicator title bar. titles and fragments are filled in the same order, and both
 * TitleFragmentPagerAdapter and the CommonNavigatorAdapter read them by index. So page 0 pairs the
 * "0" fragment with the first title, and page 1 pairs the "1" fragment with the second.
 * ViewPagerHelper.bind keeps the title bar in step with swipes, and tapping a title moves the
 * pager. All setup happens in initView and no request is sent, so the loading view is hidden at
 * the end.
 */
package com.peltebex.halomerchant.dailysign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.dailysign.fragment.DailySignFragment;
import com.peltebex.halomerchant.dailysign.view.DailySignPagerTitleView;
import com.peltebex.halomerchant.view.TitleFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 签单神庙的未还愿和已还愿列表
 */

public class DailySignPagerActivity extends HaloBaseHttpAppActivity {

    private CommonNavigator navigator;
    private ViewPager viewPager;
    private MagicIndicator indicator;
    private ImageView backButton;

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles;
    private TitleFragmentPagerAdapter pagerAdapter;

    /**
     * Takes a plain Context and adds no extras or custom transition, unlike the other daily sign
     * screens.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DailySignPagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initParams(Bundle params) {
        setContentView(R.layout.activity_dailysign_pager);
    }

    @Override
    public void initView() {
        centerTitleView.setText("签单神庙");
        viewPager = (ViewPager) findViewById(R.id.viewpager_daily);
        // A limit of 3 exceeds the two pages, so once created both fragments are kept rather than
        // rebuilt when the user swipes between them.
        viewPager.setOffscreenPageLimit(3);
        indicator = (MagicIndicator) findViewById(R.id.indicator_daily);
        backButton=(ImageView)findViewById(R.id.iv_back_home);

        // The order of these adds must match the titles below, because the adapters pair them by
        // position.
        fragments.add(DailySignFragment.newInstance("0"));
        fragments.add(DailySignFragment.newInstance("1"));
        titles = new ArrayList<>();
        titles.add("未还愿");
        titles.add("已还愿");

        pagerAdapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);

        navigator = new CommonNavigator(this);
        navigator.setSkimOver(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // titles is assigned before the adapter is set, so this returns 2 in practice; the
                // null check yields zero tabs rather than an exception.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator view is supplied, so the selected tab is shown only by its title
                // colour.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                DailySignPagerTitleView pagerTitleView = new DailySignPagerTitleView(context);
                pagerTitleView.setTitleText(titles.get(index));
                // Index 0 gets the left-hand shape and every other index the right-hand one; with
                // two tabs each shape is used once.
                pagerTitleView.setTitleBackground(index == 0 ? R.drawable.shape_dailysign_lefttitle_bg : R.drawable.shape_dailysign_righttitle_bg);
                // Colours are resolved through the application instance; the title view switches
                // between the normal and selected colour as the page changes.
                pagerTitleView.setNormalColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.ffefbb));
                pagerTitleView.setSelectedColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.e11720));
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so the listener can capture it; the pager change then
                        // flows back to the title bar through the binding below.
                        viewPager.setCurrentItem(index);
                    }
                });
                return pagerTitleView;
            }
        });
        indicator.setNavigator(navigator);
        // Binding comes after setNavigator so that scroll and selection events from the pager
        // reach the navigator.
        ViewPagerHelper.bind(indicator, viewPager);
        // No data is loaded on this screen, so the loading state from the base activity is cleared
        // once the views are wired.
        hideLoading();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
