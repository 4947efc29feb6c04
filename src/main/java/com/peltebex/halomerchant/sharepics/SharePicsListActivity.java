/*
 * Shows shared pictures grouped by category: it fetches the category list once, then builds one
 * SharePicsFragment page per category in a ViewPager, with a clickable title strip above it.
 * initData sends the request, and onSuccess2 matches the reply by its tag and either calls
 * setupViewPager or shows an error with the no-network view. fragments and cateTitles are filled
 * in the same loop, so position i in both refers to the same category, and the pager adapter,
 * title strip and page listener all index into them. HeaderScrollView is kept pointed at the
 * scrollable view of the page currently shown.
 */
package com.peltebex.halomerchant.sharepics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.sharepics.bean.SharePicsCateBean;
import com.peltebex.halomerchant.personal.view.HeaderScrollView;
import com.peltebex.halomerchant.personal.view.HeaderScrollViewKt;
import com.peltebex.halomerchant.sharepics.fragment.SharePicsFragment;
import com.peltebex.halomerchant.view.DrawableIndicator;
import com.peltebex.halomerchant.view.ScaleTransitionPagerTitleView;
import com.peltebex.halomerchant.view.TitleFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SharePicsListActivity extends HaloBaseHttpAppActivity {
    /**
     * Filled only in setupViewPager; the page listener and header containers read fragments from
     * it by position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private List<String> cateTitles;
    private TitleFragmentPagerAdapter pagerAdapter;
    private SharePicsCateBean cateBean;
    private LinearLayout rootLayout;
    private HeaderScrollView headerScrollView;

    /**
     * Tag matched in onSuccess2 to pick out the category reply.
     */
    private final String requestTag = "request_share_cate";

    public static void start(Context context) {
        context.startActivity(new Intent(context, SharePicsListActivity.class));
    }

    @Override
    public void initParams(Bundle state) {
        setContentView(R.layout.activity_share_pics_list);
    }

    @Override
    public void initView() {
        super.initView();
        centerTitleView.setText("图片分享");
        rootLayout = (LinearLayout) this.findViewById(R.id.ll_main);
        headerScrollView = (HeaderScrollView) this.findViewById(R.id.header_scroll_view);
        viewPager = (ViewPager) this.findViewById(R.id.vp);
        // Keeps up to three pages on each side of the current one alive instead of destroying
        // their views.
        viewPager.setOffscreenPageLimit(3);
        // Fixes the main layout to the screen height less the status bar, e.g. 1920 - 72 = 1848 px
        // on such a screen.
        rootLayout.getLayoutParams().height = DensityUtil.getScreenHeight(this) - DensityUtil.getStatusBarHeight(this);
    }

    @Override
    public void initData() {
        super.initData();
        // hideLoading is called only at the end of setupViewPager; on a failed reply showNoNetwork
        // is called instead.
        showLoading();
        requestShareCate(true);
    }

    private void requestShareCate(boolean isRefresh) {
        // isRefresh is sent as "1" or "0" and also picks 3001 or 3002 for the client; this screen
        // only ever passes true.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .build();
        HaloHttpClient.getInstance(this).sendRequest(
                2001,
                4001,
                isRefresh ? 3001 : 3002,
                5002,
                requestTag,
                entity,
                ApiConfig.SHARE_CATE,
                SharePicsCateBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int statusCode, String body, BaseHaloBean baseHaloBean) {
        // The base class sees every reply first; this screen then acts only on its own tag and
        // ignores the others.
        super.onSuccess2(tag, statusCode, body, baseHaloBean);
        if (requestTag.equals(tag)) {
            if ("1".equals(baseHaloBean.iRet)) {
                cateBean = (SharePicsCateBean) baseHaloBean;
                setupViewPager();
            } else {
                // Uses the application context for the toast and shows the server's info text.
                ToastUtil.show(HaloMerchantApplication.getInstance(), baseHaloBean.info);
                showNoNetwork();
            }
        }
    }

    // 配置ViewPager滑动
    private void setupViewPager() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        cateTitles = new ArrayList<>();
        // Clearing the fragments and starting a new title list lets a repeated reply rebuild the
        // pages rather than append to them.
        fragments.clear();
        // Expects cateBean.data.cate to be non-null; an empty list gives a pager with no pages and
        // an empty title strip.
        for (int i = 0; i < cateBean.data.cate.size(); i++) {
            fragments.add(SharePicsFragment.newInstance(cateBean.data.cate.get(i).id));
            cateTitles.add(cateBean.data.cate.get(i).title);
        }
        pagerAdapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), cateTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return cateTitles == null ? 0 : cateTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(cateTitles.get(index));
                simplePagerTitleView.setTextSize(15.0F);
                simplePagerTitleView.setMinScale(0.86f);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A drawable indicator of 27 x 10 dp with a 2 dp offset, drawn with img_selected;
                // the dp values are converted to pixels for the current density.
                DrawableIndicator drawableIndicator = new DrawableIndicator(context);
                drawableIndicator.setMode(2);
                drawableIndicator.setDrawableWidth(UIUtil.dip2px(context, 27.0));
                drawableIndicator.setDrawableHeight(UIUtil.dip2px(context, 10.0));
                drawableIndicator.setYOffset(UIUtil.dip2px(context, 2.0));
                drawableIndicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return drawableIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so the title
        // strip follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // The container looks up the fragment each time its view is requested, so it
                // returns whatever scrollable view the selected fragment has at that moment.
                headerScrollView.setCurrentScrollableContainer(new HeaderScrollViewKt.ScrollableContainer() {
                    @Override
                    public View getScrollableView() {
                        return ((SharePicsFragment) fragments.get(position)).getScrollableView();
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The first container is fragment 0 (none without categories), since ViewPager does not
        // call onPageSelected for the page shown after setAdapter.
        headerScrollView.setCurrentScrollableContainer(new HeaderScrollViewKt.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return fragments.isEmpty() ? null : ((SharePicsFragment) fragments.get(0)).getScrollableView();
            }
        });
        // Hidden only after the pager, titles and header container are all set up.
        hideLoading();
    }

}
