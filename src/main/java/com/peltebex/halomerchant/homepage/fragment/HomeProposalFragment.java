/*
 * Shows the proposal section as four fixed tabs, each a proposal list sorted a different way, with
 * header buttons that open the user's proposal packages or a proposal search. setupNavigator runs
 * straight from initView2 with hard-coded titles and sort keys, so this screen makes no request.
 * tabNames and fragments are filled in the same order and passed together to
 * TitleFragmentPagerAdapter, so title i always labels page i. The CommonNavigator adapter then
 * reads tabNames to draw the tabs and switches pages on click.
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
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseFragment;
import com.peltebex.halomerchant.homepage.fragment.fragment.ProposalListFragment;
import com.peltebex.halomerchant.proposal.MyProposalActivityV2;
import com.peltebex.halomerchant.proposal.SearchProposalActivity;
import com.peltebex.halomerchant.view.DrawableIndicator;
import com.peltebex.halomerchant.view.ScaleTransitionPagerTitleView;
import com.peltebex.halomerchant.view.TitleFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import library.ui.util.StatusBarUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 方案
 */
public class HomeProposalFragment extends BaseFragment {
    // 搜索按钮
    private ImageView searchIcon;
    // 方案包按钮
    private ImageView packageIcon;
    // 方案列表根容器
    private LinearLayout rootLayout;
    // 方案列表页面
    private ViewPager viewPager;
    // 指标
    private MagicIndicator magicIndicator;
    // 指标构造器
    private CommonNavigator commonNavigator;
    // 指标名
    private List<String> tabNames;
    /**
     * Holds the adapter last installed on viewPager; it is assigned inline in setupNavigator.
     */
    private TitleFragmentPagerAdapter pagerAdapter;
    // 方案列表页面集合
    private List<Fragment> fragments = new ArrayList<>();

    public static HomeProposalFragment newInstance() {
        HomeProposalFragment fragment = new HomeProposalFragment();
        return fragment;
    }

    @Override
    public void initView2() {
        viewPager = (ViewPager) getView().findViewById(R.id.view_pager);
        // With four pages and a limit of three, every page stays alive once created, because no
        // page is more than three positions from the current one.
        viewPager.setOffscreenPageLimit(3);
        magicIndicator = (MagicIndicator) getView().findViewById(R.id.magic_indicator);
        packageIcon = (ImageView) getView().findViewById(R.id.iv_package);
        searchIcon = (ImageView) getView().findViewById(R.id.iv_search);
        rootLayout = (LinearLayout) getView().findViewById(R.id.ll_root_view);
        rootLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
        // Must run after viewPager and magicIndicator are looked up above, since it installs the
        // adapter and the navigator on them.
        setupNavigator();
        packageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyProposalActivityV2.launch(getActivity());
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchProposalActivity.start(getActivity());
            }
        });
    }

    // 设置导航栏样式
    private void setupNavigator() {
        tabNames = new ArrayList<>();
        // Clearing first prevents duplicate pages if setupNavigator runs again.
        fragments.clear();
        tabNames.add("综合排序");
        tabNames.add("生成次数");
        tabNames.add("最新上线");
        tabNames.add("热门方案");
        // Each key given to newInstance matches the title added at the same position: "common" for
        // 综合排序, "build_time" for 生成次数, "new" for 最新上线 and "hot" for 热门方案.
        fragments.add(ProposalListFragment.newInstance("common"));
        fragments.add(ProposalListFragment.newInstance("build_time"));
        fragments.add(ProposalListFragment.newInstance("new"));
        fragments.add(ProposalListFragment.newInstance("hot"));
        viewPager.setAdapter(pagerAdapter = new TitleFragmentPagerAdapter(getChildFragmentManager(), tabNames, fragments));
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns zero tabs while the title list is absent.
                return tabNames == null ? 0 : tabNames.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabNames.get(index));
                simplePagerTitleView.setTextSize(15);
                // The divisor 4 equals the number of tabs, so the tabs fill the screen width
                // exactly; adding or removing a tab needs this divisor changed to match.
                simplePagerTitleView.setWidth(DensityUtil.getScreenWidth(context) / 4);
                // Unselected titles shrink to 86% of full size and grow back as they become
                // selected.
                simplePagerTitleView.setMinScale(0.86f);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final, so each tab's listener opens its own page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator in step with swipes on viewPager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        showEmpty();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_proposal;
    }
}
