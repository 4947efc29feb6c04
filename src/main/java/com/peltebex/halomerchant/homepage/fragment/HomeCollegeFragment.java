/*
 * Shows the college section as a swipeable row of category tabs, each tab backed by its own
 * article list page. After initView2 wires the views, loadData sends one category request.
 * onSuccess2 matches the response by requestTag and, on success, stores the CollegeCateBean and
 * calls setupNavigator, which builds the pages and the tab strip and binds them to the ViewPager.
 * collegeNames, fragments and collegeCateBean are written by setupNavigator and read later by the
 * navigator adapter's callbacks, so they must stay in step. A failed response shows the server
 * message as a toast and switches to the no-network state.
 */
package com.peltebex.halomerchant.homepage.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseFragment;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.homepage.fragment.bean.CollegeCateBean;
import com.peltebex.halomerchant.homepage.fragment.fragment.CollegeListFragment;
import com.peltebex.halomerchant.study.activity.SearchArticleActivity;
import com.peltebex.halomerchant.view.DrawableIndicator;
import com.peltebex.halomerchant.view.ScaleTransitionPagerTitleView;
import com.peltebex.halomerchant.view.TitleFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.StatusBarUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 学院
 */
public class HomeCollegeFragment extends BaseFragment {
    // 搜索按钮
    private ImageView searchIcon;
    private LinearLayout rootLayout;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private List<String> collegeNames;
    private TitleFragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Holds the last successful category response and is null until onSuccess2 succeeds;
     * setupNavigator and getTitleView read it without a null check, so they rely on it being set
     * first.
     */
    private CollegeCateBean collegeCateBean;
    // 学院类别请求tag
    private final String requestTag = "request_college_cate_list";

    public static HomeCollegeFragment newInstance() {
        HomeCollegeFragment fragment = new HomeCollegeFragment();
        return fragment;
    }

    @Override
    public void initView2() {
        searchIcon = (ImageView) getView().findViewById(R.id.iv_search);
        viewPager = (ViewPager) getView().findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive, so nearby category lists
        // are not rebuilt when swiping between them.
        viewPager.setOffscreenPageLimit(3);
        magicIndicator = (MagicIndicator) getView().findViewById(R.id.magic_indicator);
        rootLayout = (LinearLayout) getView().findViewById(R.id.ll_root_view);
        // Top padding equal to the status bar height pushes the content below the status bar.
        rootLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchArticleActivity.start(getActivity());
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        showContent();
        // Passing true makes 3001 the third request argument instead of 3002.
        requestCollegeCates(true);
    }

    // 设置导航栏样式
    private void setupNavigator() {
        collegeNames = new ArrayList<>();
        fragments.clear();
        // Index j ties each fragment to its title, so the adapter's page j and tab j refer to the
        // same category cid.
        for (int j = 0; j < collegeCateBean.data.size(); j++) {
            fragments.add(CollegeListFragment.newInstance(collegeCateBean.data.get(j).cid));
            collegeNames.add(collegeCateBean.data.get(j).title);
        }
        // A fresh adapter is created on every call, replacing the pages built from any earlier
        // response.
        viewPager.setAdapter(pagerAdapter = new TitleFragmentPagerAdapter(getChildFragmentManager(), collegeNames, fragments));
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return collegeNames == null ? 0 : collegeNames.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(collegeNames.get(index));
                simplePagerTitleView.setTextSize(15);
                // 最多按6个标签平分屏幕宽度
                int count = 6;
                // Example: with 4 categories count becomes 4 and each tab is a quarter of the
                // screen width; with 8 categories count stays 6, each tab is one sixth of the
                // width, and the last two are reached by scrolling the strip.
                if (collegeCateBean.data.size() < 6) {
                    count = collegeCateBean.data.size();
                }
                simplePagerTitleView.setWidth(DensityUtil.getScreenWidth(context) / count);
                simplePagerTitleView.setMinScale(0.86f);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final, so each tab's listener jumps to its own page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                // The indicator is a 27 by 10 dp drawable raised by 2 dp; dip2px converts these to
                // pixels for the current screen density.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the ViewPager's scroll and selection events to the indicator, so the
        // highlighted tab follows swipes, while title clicks move the pager through
        // setCurrentItem.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        showEmpty();
    }

    // 请求学院分类列表
    private void requestCollegeCates(boolean isRerequest) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // The four leading numbers are passed to sendRequest unchanged, and only the third varies
        // with isRerequest. The response is parsed into CollegeCateBean and delivered to this
        // fragment's callbacks, tagged with requestTag.
        HaloHttpClient.getInstance(getActivity()).sendRequest(
                2001
                , 4001
                , isRerequest ? 3001 : 3002
                , 5002
                , requestTag
                , entity
                , ApiConfig.COLLEGE_ARTICLE_CATE_URL
                , CollegeCateBean.class
                , this);
    }

    @Override
    public void onSuccess2(String tag, int statusCode, String m, BaseHaloBean baseHaloBean) {
        super.onSuccess2(tag, statusCode, m, baseHaloBean);
        if (requestTag.equals(tag)) {
            showEmpty();
            // Putting the literal first avoids a NullPointerException when iRet is null; any value
            // other than "1" is treated as a failure.
            if ("1".equals(baseHaloBean.iRet)) {
                // The cast holds because the request named CollegeCateBean.class as the response
                // type.
                collegeCateBean = (CollegeCateBean) baseHaloBean;
                setupNavigator();
                return;
            } else {
                // Shows the server's info text through the application context.
                ToastUtil.show(HaloMerchantApplication.getInstance(), baseHaloBean.info);
                showNoNetwork();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_college;
    }
}
