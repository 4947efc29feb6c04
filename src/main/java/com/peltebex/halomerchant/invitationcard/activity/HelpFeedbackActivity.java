/*
 * Help screen with two swipeable tabs, a help guide first and a feedback form second, joined to a
 * SlidingTabLayout. initView() finds the views, builds both fragments with their titles and then
 * links the tabs to the pager. afterInit() adds a page listener that shows the right-hand submit
 * button only on the feedback page and sends its clicks to that fragment's submitFeedback(). The
 * page-index check assumes the fragment order fixed in setupPagerFragments().
 */
package com.peltebex.halomerchant.invitationcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.invitationcard.adapter.CardPagerAdapter;
import com.peltebex.halomerchant.invitationcard.fragment.FeedbackFragment;
import com.peltebex.halomerchant.invitationcard.fragment.InvitationHelpFragment;
import com.peltebex.app.listener.ClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HelpFeedbackActivity extends HaloBaseHttpAppActivity {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private CardPagerAdapter pagerAdapter;
    private InvitationHelpFragment guideFragment;
    private FeedbackFragment feedbackFragment;
    /**
     * Parallel lists: title i labels fragment i, so both must keep the same count and order.
     */
    private List<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, HelpFeedbackActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        // Only sets the layout; the tab layout and pager inside it are found in initTabViews.
        setContentView(R.layout.activity_invitation_v3_guest_recover);
    }

    @Override
    public void setupContent() {
        super.setupContent();
        // The submit text is set here, while its visibility is left to the page listener added in
        // afterInit.
        centerTitleView.setText(getString(R.string.help));
        //设置右标题的文本
        rightTitleView.setText(getString(R.string.submit));
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Dark status bar icons, applied on top of the base class immersion setup that
        // isImmersionBarEnabled turns on.
        statusBarConfig.statusBarDarkFont(true).init();
    }

    @Override
    public void initView() {
        // Order matters. initTabViews() looks up tabLayout and viewPager, which the next calls use.
        // setViewPager needs the pager's adapter, set in setupPagerFragments(), already in place.
        initTabViews();
        setupTabSelectListener();
        setupPagerFragments();
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // Added in afterInit because viewPager is only assigned in initView.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Called many times during every swipe, so the click listener is replaced on each
                // call. Index 1 is feedbackFragment, as added in setupPagerFragments().
                if (position == 1) {
                    rightTitleView.setVisibility(View.VISIBLE);
                    rightTitleView.setOnClickListener(new ClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            // Relies on feedbackFragment having been created in
                            // setupPagerFragments before any swipe can happen.
                            feedbackFragment.submitFeedback();
                        }
                    });
                } else {
                    rightTitleView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void setupPagerFragments() {
        // Clearing both lists first means a second call rebuilds the pages instead of adding
        // duplicates.
        fragments.clear();
        titles.clear();
        // The order of R.array.help_feedback must match the fragment order below, guide first,
        // then feedback.
        titles.addAll(Arrays.asList(HaloMerchantApplication.getInstance().getResources().getStringArray(R.array.help_feedback)));
        guideFragment = InvitationHelpFragment.newInstance();
        feedbackFragment = FeedbackFragment.newInstance();
        fragments.add(guideFragment);
        fragments.add(feedbackFragment);
        // The adapter receives the fragment and title lists built above.
        pagerAdapter = new CardPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initTabViews() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.mTabLayout);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        // With only two pages, a limit of 2 keeps both fragments in memory, so swiping between
        // them does not destroy either one.
        viewPager.setOffscreenPageLimit(2);
    }

    private void setupTabSelectListener() {
        // Both callbacks are empty, since switching pages is handled by setViewPager.
        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }
}
