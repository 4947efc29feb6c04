/*
 * Shows a two-page swiping screen under a fixed shop-analysis title: a trend chart page and an
 * analysis chart page, with tab titles taken from the data_shop string array. initView builds the
 * fragment list and a FragmentTabAdapter for the ViewPager. It then builds a CommonNavigator whose
 * adapter makes one scaling title view per title plus a drawable indicator. ViewPagerHelper.bind
 * ties the MagicIndicator to the pager, so swipes move the tab highlight and title taps move the
 * pager. The view setup depends on initParams having set the layout first, because viewPager and
 * magicIndicator come from that layout's synthetic properties.
 */
package com.peltebex.halomerchant.myshare

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager

import com.peltebex.app.util.DensityUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.adapter.FragmentTabAdapter
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity
import com.peltebex.halomerchant.myshare.chart.AnalysisChartFragment
import com.peltebex.halomerchant.myshare.chart.TrendChartFragment
import com.peltebex.halomerchant.view.DrawableIndicator
import com.peltebex.halomerchant.view.ScaleTransitionPagerTitleView

import kotlinx.android.synthetic.main.activity_order_detail.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * @Description: 数据分析
 */
class DataAnalysisShopActivity : HaloBaseHttpAppActivity() {


    private var pagerAdapter: FragmentTabAdapter? = null
    private var navigator: CommonNavigator? = null
    /**
     * The order of this list sets the page order: index 0 is the trend chart and index 1 is the
     * analysis chart. The titles array has to line up with it by index.
     */
    private val fragments = ArrayList<Fragment>()

    override fun initParams(bundle: Bundle?) {
        setContentView(R.layout.activity_order_detail)
    }

    override fun initView() {
        // Cleared first so that a repeated initView does not stack extra copies of both fragments.
        fragments.clear()
        fragments.add(TrendChartFragment.newInstance())
        fragments.add(AnalysisChartFragment.newInstance())
        val titles = resources.getStringArray(R.array.data_shop)
        pagerAdapter = FragmentTabAdapter(supportFragmentManager, titles.toList(), fragments)
        // A limit of 2 covers both pages, so neither fragment is torn down while the other one is
        // shown.
        viewPager.setOffscreenPageLimit(2)
        viewPager.adapter = pagerAdapter

        navigator = CommonNavigator(this)
        navigator?.setSkimOver(true)
        // Each side gets a sixth of the screen width as padding, which leaves two-thirds for the
        // tabs. Each title is a third of the display width, so two titles fill that middle space.
        // For example, on a 1080 px screen the padding is 180 px per side, the middle is 720 px,
        // and each title is 360 px.
        navigator?.setRightPadding(DensityUtil.getScreenWidth(this@DataAnalysisShopActivity) / 6)
        navigator?.setLeftPadding(DensityUtil.getScreenWidth(this@DataAnalysisShopActivity) / 6)
        navigator?.setAdapter(object : CommonNavigatorAdapter() {
            // The tab count follows the title array, not the fragment list, so the array should
            // hold exactly as many entries as there are pages.
            override fun getCount(): Int = titles?.size ?: 0

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 16F
                simplePagerTitleView.width = DensityUtil.getDisplayWidth(context) / 3
                simplePagerTitleView.minScale = 0.86F
                simplePagerTitleView.normalColor = Color.parseColor("#999999")
                simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                // Tapping a title moves the pager to that index, and the indicator follows through
                // the binding made at the end of initView.
                simplePagerTitleView.setOnClickListener({
                    viewPager.currentItem = index
                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                // Draws img_selected at 27 by 10 dp with a 2 dp vertical offset under the selected
                // title.
                val indicator = DrawableIndicator(context)
                indicator.mode = 2
                indicator.drawableWidth = UIUtil.dip2px(context, 27.0)
                indicator.drawableHeight = UIUtil.dip2px(context, 10.0)
                indicator.yOffset = UIUtil.dip2px(context, 2.0)
                indicator.indicatorDrawable = ContextCompat.getDrawable(context, R.drawable.img_selected)
                return indicator
            }
        })
        magicIndicator?.setNavigator(navigator)
        // This binding comes after setNavigator and lets pager scroll events drive the title
        // scaling and the indicator position.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    override fun setupContent() {
        super.setupContent()
        // The title is a fixed literal, not a string resource.
        centerTitleView.text = "数据分析-我的微店"
    }

    companion object Launcher {

        private val ORDER_BEAN = "order_bean"

        @JvmStatic
        fun start(activity: Activity) {
            // The transition call comes right after startActivity so that it applies to this
            // launch: the new screen slides in from the right while the current one slides out to
            // the left.
            activity.startActivity(Intent(activity, DataAnalysisShopActivity::class.java))
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }

}
