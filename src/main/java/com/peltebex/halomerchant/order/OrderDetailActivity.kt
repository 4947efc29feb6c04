/*
 * Shows one order's details as two swipeable tabs, a detail page and a payment-info page, under a
 * tab strip whose selected tab is marked by a drawable. The order id comes either from a
 * serialized OrderListBean extra or from a plain "id" string extra, and the two launchers each set
 * one of them. initView reads the extras, builds both fragments with the same id, and sets up the
 * pager and then the navigator. Last, it binds the tab strip to the pager so that swipes and tab
 * clicks stay in step. initView uses layout views, so the content view set in initParams must
 * already be inflated when it runs.
 */
package com.peltebex.halomerchant.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import com.peltebex.app.util.DensityUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.adapter.FragmentTabAdapter
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity
import com.peltebex.halomerchant.order.bean.OrderListBean
import com.peltebex.halomerchant.order.fragment.OrderDetailFragment
import com.peltebex.halomerchant.order.fragment.PayOrderInfoFragment
import com.peltebex.halomerchant.view.DrawableIndicator
import com.peltebex.halomerchant.view.ScaleTransitionPagerTitleView
import kotlinx.android.synthetic.main.activity_order_detail.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * PS:内部加入指示器为DrawableIndicator
 */


class OrderDetailActivity : HaloBaseHttpAppActivity() {
    /**
     * Holds the page fragments in tab order. It is cleared at the start of initView so that a
     * repeated call does not append a second pair.
     */
    private var fragments = ArrayList<Fragment>()
    private var pagerAdapter: FragmentTabAdapter? = null
    private var navigator: CommonNavigator? = null
    /**
     * Set only when the bean extra is present, and when set it takes precedence over the "id"
     * extra.
     */
    private var currentOrderBean: OrderListBean? = null
    private var orderId = ""

    companion object Launcher {
        private const val EXTRA_ORDER_BEAN = "order_bean"
        @JvmStatic
        fun start(activity: Activity, orderBean: OrderListBean) {
            val intent = Intent(activity, OrderDetailActivity::class.java)
            intent.putExtra(EXTRA_ORDER_BEAN, orderBean)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
        @JvmStatic
        fun startById(activity: Activity, id: String) {
            val intent = Intent(activity, OrderDetailActivity::class.java)
            intent.putExtra("id", id)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }

    override fun initParams(bundle: Bundle?) {
        setContentView(R.layout.activity_order_detail)
    }

    override fun initView() {
        if(intent.getSerializableExtra(EXTRA_ORDER_BEAN)!=null){
            currentOrderBean = intent.getSerializableExtra(EXTRA_ORDER_BEAN) as OrderListBean?
        }

        fragments.clear()
        // The bean's id wins if a bean was passed, otherwise the id comes from the startById
        // extra.
        orderId = if (currentOrderBean != null) currentOrderBean!!.id else intent.getStringExtra("id")

        // The order of the fragments must match the order of the titles in R.array.order_detail,
        // because the adapter pairs them by index.
        fragments.add(OrderDetailFragment.newInstance(orderId))
        fragments.add(PayOrderInfoFragment.newInstance(orderId))

        var titles = resources.getStringArray(R.array.order_detail)
        pagerAdapter = FragmentTabAdapter(supportFragmentManager, titles.toList(), fragments)
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate either page.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = pagerAdapter

        navigator = CommonNavigator(this)
        navigator?.setSkimOver(true)
        navigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles.get(index)
                simplePagerTitleView.textSize = 16f
                // Each title takes half the screen width, so the two tabs exactly fill the strip.
                // For example, a 1080 px screen gives 540 px per tab.
                simplePagerTitleView.setWidth(DensityUtil.getScreenWidth(context) / 2)
                simplePagerTitleView.minScale = 0.86f
                simplePagerTitleView.normalColor = Color.parseColor("#999999")
                simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                // Tapping a title only moves the pager, and the binding below then moves the
                // indicator to match.
                simplePagerTitleView.setOnClickListener { viewPager.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = DrawableIndicator(context)
                indicator.mode = 2
                // Sizes are given in dp and converted to pixels. At density 3.0 this gives a 27 dp
                // × 10 dp drawable of about 81 × 30 px, raised by 6 px.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27.0))
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10.0))
                indicator.setYOffset(UIUtil.dip2px(context, 2.0))
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context,R.drawable.img_selected))
                return indicator
            }
        }

        // The navigator must be attached before binding so that pager scroll events have titles
        // and an indicator to drive.
        magicIndicator?.navigator = navigator
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    override fun setupContent() {
        super.setupContent()
        centerTitleView.text = "订单详情"
    }
}
