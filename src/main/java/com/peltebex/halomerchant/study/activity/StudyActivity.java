/*
 * Hosts the study screen: a ViewPager with two course fragments, a MagicIndicator tab strip that
 * mirrors it, and title-bar buttons for video search and watch history. initView pairs the pager's
 * adapter with titles from a string array and builds the navigator. Swipes reach the indicator
 * through ViewPagerHelper, and tapping a title moves the pager, so the two stay in step. Video
 * playback inside the pages is tied to the activity: the player gets first claim on Back, and all
 * players are released on pause.
 */
package com.peltebex.halomerchant.study.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.adapter.FragmentTabAdapter;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.study.fragment.AllCourseFragment;
import com.peltebex.halomerchant.study.fragment.GoodCourseFragment;
import com.peltebex.halomerchant.view.DrawableIndicator;
import com.peltebex.halomerchant.view.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class StudyActivity extends HaloBaseHttpAppActivity {


    private ViewPager viewPager;

    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private FragmentTabAdapter pagerAdapter;
    /**
     * Page fragments in tab order; the list is cleared before refilling so a repeated initView
     * does not stack duplicate pages.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_study);
    }

    @Override
    public void initView() {
        magicIndicator = ViewUtil.findView(rootView, R.id.imageSelectEffect);
        viewPager = ViewUtil.findView(rootView, R.id.viewpaper);
        fragments.clear();
        fragments.add(AllCourseFragment.newInstance());
        fragments.add(GoodCourseFragment.newInstance());
        // The titles' count, not the fragment list, sets how many indicator titles exist, and
        // getTitleView indexes into this array, so it must have the same length as fragments.
        final String[] titles = getResources().getStringArray(R.array.home_course_tab_title_2017);
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), Arrays.asList(titles), fragments);
        // A limit of 2 keeps both pages built while switching tabs, so neither fragment is torn
        // down and rebuilt.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(16);
                // Each title is half the screen width, so two tabs fill the strip; for example, a
                // 1080px wide screen gives 540px per tab.
                simplePagerTitleView.setWidth(DensityUtil.getScreenWidth(context) / 2);
                simplePagerTitleView.setMinScale(0.86f);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured as final for each title view, so each title jumps the
                        // pager to its own page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator drawableIndicator = new DrawableIndicator(context);
                drawableIndicator.setMode(2);
                // The selected-tab marker is a drawable 27dp wide and 10dp tall, shifted 2dp on
                // the y axis; dip2px converts these sizes to pixels for the current screen
                // density.
                drawableIndicator.setDrawableWidth(UIUtil.dip2px(context, 27.0));
                drawableIndicator.setDrawableHeight(UIUtil.dip2px(context, 10.0));
                drawableIndicator.setYOffset(UIUtil.dip2px(context, 2.0));
                drawableIndicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return drawableIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Feeds the pager's scroll and selection events to the indicator so the marker and title
        // colours follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getResources().getString(R.string.halo_bear_school));
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // The search icon is looked up in rootView rather than held as a field; tapping it opens
        // SearchVideoActivity.
        ViewUtil.findView(rootView, R.id.imageSearch).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                openActivity(SearchVideoActivity.class);
            }
        });
        // The right title-bar image opens VideoSeeHistoryActivity, the watch-history list.
        rightImageView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                openActivity(VideoSeeHistoryActivity.class);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When backPress reports that the video player handled the key, the activity stays open;
        // only otherwise does normal Back handling run.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players here stops a video in either page from playing on once this screen
        // is left or covered.
        JZVideoPlayer.releaseAllVideos();
    }
}
