/*
 * Hosts three course-list fragments in a ViewPager, with a MagicIndicator tab strip above it.
 * initView fills titles and fragments in the same order, so title i names fragment i, and passes
 * both to TitleFragmentPagerAdapter. setupIndicator then builds a CommonNavigator whose tab views
 * and count read that same titles list. It binds the navigator to the pager so swipes move the tab
 * selection and tab taps move the pager. Because setupIndicator reads both titles and viewPager,
 * it runs only after both are set up.
 */
package com.peltebex.halomerchant.college;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.college.fragment.CollegeFeaturedFragment;
import com.peltebex.halomerchant.college.fragment.CollegeLiveFragment;
import com.peltebex.halomerchant.college.fragment.GoodCourseFragment;
import com.peltebex.halomerchant.view.DrawableIndicator;
import com.peltebex.halomerchant.view.ScaleTransitionPagerTitleView;
import com.peltebex.halomerchant.view.TitleFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 幻熊学院: the featured courses, the live (audio) courses and the good courses, one tab each.
 * Opened from the home menu (sign "college") and from the audio player's notification.
 */
public class CollegeActivity extends HaloBaseHttpAppActivity {

    /**
     * titles and fragments are parallel lists; adding to one without the other leaves tabs and
     * pages out of step.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept as a field so that each tab's click listener can switch the page.
     */
    private ViewPager viewPager;

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_college);
    }

    @Override
    public void initView() {
        super.initView();
        centerTitleView.setText("幻熊学院");
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        titles.add("精品课程");
        titles.add("直播课");
        titles.add("好课推荐");
        // The fragment order here must match the title order above.
        fragments.add(CollegeFeaturedFragment.newInstance("featured"));
        fragments.add(CollegeLiveFragment.newInstance("live"));
        fragments.add(GoodCourseFragment.newInstance("good"));
        // A limit of 2 with three pages keeps every fragment alive, so switching tabs does not
        // rebuild a page.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TitleFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments));
        // This call must come after the lists are filled and the adapter is set, because the
        // navigator's adapter reads titles and clicks use viewPager.
        setupIndicator((MagicIndicator) findViewById(R.id.magic_indicator));
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    public void setupContent() {
        super.setupContent();
    }

    private void setupIndicator(MagicIndicator indicator) {
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows titles, so it always equals the page count while the two
                // lists stay parallel.
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setTextSize(15);
                // Each tab gets an equal share of the screen width: on a 1080 px wide screen with
                // three titles, each is 360 px wide.
                titleView.setWidth(DensityUtil.getScreenWidth(context) / titles.size());
                titleView.setMinScale(0.86f);
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setSelectedColor(Color.parseColor("#333333"));
                // index is final, so each listener keeps the tab it was created for.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator drawableIndicator = new DrawableIndicator(context);
                drawableIndicator.setMode(2);
                // The indicator image is sized 27×10 dp and placed 2 dp lower; dip2px converts
                // each value to pixels for the device's density.
                drawableIndicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                drawableIndicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                drawableIndicator.setYOffset(UIUtil.dip2px(context, 2));
                drawableIndicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return drawableIndicator;
            }
        });
        indicator.setNavigator(navigator);
        // Binding forwards the pager's scroll and selection events to the indicator.
        ViewPagerHelper.bind(indicator, viewPager);
    }
}
