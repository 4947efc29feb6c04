/*
 * Lets the user pick an invitation template from two pages of ChooseMuBanFragment, one per
 * template type, shown under a tab strip. initView builds the fragment list, the pager and a
 * CommonNavigator whose tabs come from the muban string array. ViewPagerHelper then ties the strip
 * to the pager so swipes and tab taps stay in step. start carries a signal and a template code as
 * intent extras.
 */
package com.peltebex.halomerchant.invitationcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.adapter.FragmentTabAdapter;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.invitationcard.fragment.ChooseMuBanFragment;
import com.peltebex.halomerchant.view.DrawableIndicator;
import com.peltebex.halomerchant.view.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * 选择模版样式
 */
public class ChooseImageTypeActivity extends HaloBaseHttpAppActivity {
    /**
     * start writes signal and tpl_code into the intent under these keys.
     */
    private static final String KEY_SIGNAL = "signal";
    /**
     * Page types handed to ChooseMuBanFragment.newInstance; page 0 gets TYPE_SECOND and page 1
     * gets TYPE_FIRST.
     */
    private static final int TYPE_FIRST = 1;
    private static final int TYPE_SECOND = 2;
    private static final String KEY_TPL_CODE = "tpl_code";
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentTabAdapter pagerAdapter;

    public static void start(Activity activity, int signal, String tpl_code) {
        Intent intent = new Intent(activity, ChooseImageTypeActivity.class);
        intent.putExtra(KEY_SIGNAL, signal);
        intent.putExtra(KEY_TPL_CODE, tpl_code);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_choose_muban);
    }


    @Override
    public void initView() {
        magicIndicator = ViewUtil.findView(rootView, R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.vp_choose_template);

        // Cleared first so running initView again does not add a second pair of pages.
        fragments.clear();

        fragments.add(ChooseMuBanFragment.newInstance(ChooseImageTypeActivity.TYPE_SECOND));
        fragments.add(ChooseMuBanFragment.newInstance(ChooseImageTypeActivity.TYPE_FIRST));
        // titles[i] labels fragments[i] in both the pager adapter and the tab strip, so the
        // array's first entry names the TYPE_SECOND page.
        final String[] titles = getResources().getStringArray(R.array.muban);
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), Arrays.asList(titles), fragments);
        // With only two pages, a limit of 2 keeps both fragments alive while switching between
        // them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the title array, not the fragment list, so the two have to
                // be the same length.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles[i]);
                simplePagerTitleView.setTextSize(16);
                // Each tab is half the screen width, so the two tabs fill the strip.
                simplePagerTitleView.setWidth(DensityUtil.getScreenWidth(context) / 2);
                simplePagerTitleView.setMinScale(0.86f);
                // Unselected tabs use #999999 and the selected one #333333; 0.86 is the minimum
                // scale handed to the view.
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // i is captured per tab, so tapping tab i moves the pager to page i and
                        // the bound indicator follows.
                        viewPager.setCurrentItem(i);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                // The indicator drawable is 27 by 10 dp with a 2 dp Y offset, each converted to
                // pixels for the current screen density.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scroll and selection to the strip; without it the tabs would not
        // follow the user's swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);


    }

    @Override
    public void setupContent() {
        super.setupContent();
        // The screen title comes from the choose_mu_ban string resource.
        centerTitleView.setText(getResources().getString(R.string.choose_mu_ban));
    }
}
