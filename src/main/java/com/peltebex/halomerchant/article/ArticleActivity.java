/*
 * Screen with four tabbed article lists, made of a ViewPager holding four ArticleFragment pages
 * under a MagicIndicator tab strip. initView builds the fragments and titles in matching order and
 * hands them to TitleFragmentPagerAdapter. It also builds a CommonNavigator whose title views and
 * indicator come from an anonymous adapter. ViewPagerHelper.bind then keeps the strip and the
 * pager in step. The right toolbar icon opens article search.
 */
package com.peltebex.halomerchant.article;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.article.fragment.ArticleFragment;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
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

/*
 * 爆款文章
 * */
public class ArticleActivity extends HaloBaseHttpAppActivity {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private CommonNavigator commonNavigator;
    private TitleFragmentPagerAdapter adapter;
    private List<String> titles;
    private List<Fragment> fragments = new ArrayList<>();

    public static void start(Context activity) {
        // Launches the screen without extras, because it reads no arguments.
        activity.startActivity(new Intent(activity, ArticleActivity.class));
    }

    @Override
    public void initParams(Bundle bundle) {
        // The findViewById calls in initView depend on this layout having been set before initView
        // runs.
        setContentView(R.layout.activity_article);
    }

    @Override
    public void initView() {
        centerTitleView.setText("爆款文章");
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(R.drawable.btn_search_article);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticleSearchActivity.start(ArticleActivity.this);
            }
        });
        //ViewPager
        viewPager = (ViewPager) findViewById(R.id.vp);
        // A limit of 3 keeps up to three pages on each side of the current one, so with four pages
        // every fragment stays alive once it has been created.
        viewPager.setOffscreenPageLimit(3);
        //indicator
        magicIndicator = (MagicIndicator) findViewById(R.id.mi);
        //fragment
        fragments.add(ArticleFragment.newInstance());
        // Fragments and titles are added in the same order, so title i labels fragment i; the two
        // lists must keep the same length.
        fragments.add(ArticleFragment.newInstance());
        fragments.add(ArticleFragment.newInstance());
        fragments.add(ArticleFragment.newInstance());
        //title
        titles = new ArrayList<>();
        titles.add("今日推荐");
        titles.add("策划内容");
        titles.add("新闻资讯");
        titles.add("真实婚礼");
        adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments);
        //Adapter
        viewPager.setAdapter(adapter);
        //CommonNavigator
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The strip's tab count comes from titles, which is why titles must match the
                // number of fragments in the pager.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int position) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setTextSize(15);
                // Each tab takes a quarter of the screen width, so the four tabs exactly fill it;
                // with more tabs the strip would be wider than the screen.
                simplePagerTitleView.setWidth(DensityUtil.getScreenWidth(context) / 4);
                simplePagerTitleView.setMinScale(0.86f);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is captured per title view, so tapping a tab moves the
                        // pager to that page and the binding then moves the indicator.
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                // Sizes are given in dp and converted to pixels for the screen density; for
                // example, 27 dp becomes 54 px at a density of 2.0.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The binding forwards the pager's scroll and selection events to the indicator, so the
        // strip follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // The loading state is cleared once setup finishes, since this screen makes no request of
        // its own.
        hideLoading();
    }
}
