/*
 * Shows a screen of categories fetched from the server, one swipeable page per category, with a
 * title strip above the pager and a slide-in grid for picking a category. Three lists share index
 * positions: names, tag objects and page fragments. initView attaches the pager, the strip and the
 * grid to these lists while they are still empty. loadData then sends the request, and onSuccess2
 * refills all three lists and notifies the adapters. Tapping a title or a grid cell sets the
 * pager's current item, and YoYo animations fade the grid panel in and out.
 */
package com.peltebex.halomerchant.college

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.adapter.FragmentTabAdapter
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity
import com.peltebex.halomerchant.college.adapter.PopupTagAdapter
import com.peltebex.halomerchant.college.binder.HotTag
import com.peltebex.halomerchant.college.binder.HotTagBean
import com.peltebex.halomerchant.college.fragment.CourseDetailFragment
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.view.DrawableIndicator
import com.peltebex.halomerchant.view.ScaleTransitionPagerTitleView
import kotlinx.android.synthetic.main.activity_college_detail.*
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import library.ui.util.ListUtils
import library.ui.util.TextViewHelper
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 *
 * 学院专用详情页面
 *
 */
class CollegeDetailActivity : HaloBaseHttpAppActivity() {

    /**
     * Kept in step with tagNames and hotTags: entry i of each list belongs to the same tag, and
     * onSuccess2 clears and refills all three together.
     */
    private val fragments = ArrayList<Fragment>()
    private val tagNames = arrayListOf<String>()
    private val hotTags = arrayListOf<HotTag>()

    private var pagerAdapter: FragmentTabAdapter? = null
    private var navigator: CommonNavigator? = null
    private var navigatorAdapter: CommonNavigatorAdapter? = null
    private var tagAdapter: PopupTagAdapter? = null
    /**
     * Read from the launch intent only after the tags arrive, since it indexes into the downloaded
     * list.
     */
    private var selectedPosition = 0

    companion object {
        private const val KEY_REQUEST_HOT_TAG = "request_hot_tag_data"

        private const val KEY_SELECTED_POSITION = "selected_position"

        @JvmStatic
        fun start(context: Context, selectedPosition: Int) {
            val intent = Intent(context, CollegeDetailActivity::class.java)
            intent.putExtra(KEY_SELECTED_POSITION, selectedPosition)
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }

    override fun initParams(bundle: Bundle?) {
        setContentView(R.layout.activity_college_detail)
    }

    override fun initView() {
        // Keeps up to three pages on each side of the current one alive, so nearby course
        // fragments are not rebuilt while swiping.
        collegeViewPager.offscreenPageLimit = 3
        // Built over the still-empty lists; onSuccess2 fills those same lists and calls
        // notifyDataSetChanged rather than creating a new adapter.
        pagerAdapter = FragmentTabAdapter(supportFragmentManager, tagNames, fragments)
        collegeViewPager.adapter = pagerAdapter

        navigator = CommonNavigator(this)
        navigator!!.isSkimOver = true
        navigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The count follows tagNames, so the strip shows no titles until the tags have
                // loaded.
                return ListUtils.getSize(tagNames)
            }

            override fun getTitleView(context: Context, position: Int): IPagerTitleView {
                val clipPagerTitleView = ScaleTransitionPagerTitleView(context)
                clipPagerTitleView.text = tagNames[position]
                clipPagerTitleView.textSize = 15f
                clipPagerTitleView.minScale = 0.86f
                clipPagerTitleView.normalColor = Color.parseColor("#999999")
                clipPagerTitleView.selectedColor = Color.parseColor("#333333")
                // Only moves the pager; ViewPagerHelper.bind then moves the strip's highlight to
                // match.
                clipPagerTitleView.setOnClickListener { collegeViewPager.currentItem = position }
                return clipPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {

                val indicator = DrawableIndicator(context)
                indicator.setMode(2)


                // Sizes are given in dp and converted for the screen, so on a density of 3 the 27
                // dp width becomes 81 px.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27.0))
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10.0))
                indicator.setYOffset(UIUtil.dip2px(context, 2.0))
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected))

                return indicator
            }
        }
        navigator!!.adapter = navigatorAdapter
        collegeMagicIndicator.navigator = navigator
        // Binding makes the strip follow the pager's scroll and page changes, whichever one
        // started the change.
        ViewPagerHelper.bind(collegeMagicIndicator, collegeViewPager)

        tagAdapter = PopupTagAdapter(this, hotTags)
        gridView.adapter = tagAdapter
    }

    override fun afterInit() {
        super.afterInit()
        btnChooseType.setOnClickListener {
            showChoosePanel()
        }

        btnClose.setOnClickListener {
            hideChoosePanel()
        }

        // The grid position also serves as the pager index, because hotTags and the fragments were
        // filled in the same order.
        gridView.setOnItemClickListener { _, _, position, _ ->
            tagAdapter?.selectPosition(position)

            TextViewHelper.setTextOrHide(tvChoose, "当前选择:\t${hotTags[position].tag_name}")
            collegeViewPager.currentItem = position

            // The panel closes 150 ms after the tap rather than at once, so the new highlight
            // stays visible for that time.
            gridView.postDelayed({
                hideChoosePanel()
            }, 150)
        }
    }

    override fun setupContent() {
        super.setupContent()
        mTopBarCenterTitle.text = "分类详情"
    }

    private fun showChoosePanel() {
        YoYo.with(Techniques.FadeInRight)
                .duration(600)
                .interpolate(AccelerateDecelerateInterpolator())
                .withListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        nsChoose.visibility = View.VISIBLE
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationStart(animation: Animator) {
                        // The panel must be visible before the fade-in plays, otherwise the
                        // animation runs on a view that is not shown.
                        nsChoose.visibility = View.VISIBLE
                    }

                })
                .playOn(nsChoose)
    }

    private fun hideChoosePanel() {
        YoYo.with(Techniques.FadeOutRight)
                .duration(300)
                .interpolate(AccelerateDecelerateInterpolator())
                .withListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // The panel is set to GONE only when the fade ends, so the 300 ms fade-out
                        // (half as long as the 600 ms fade-in) can be seen.
                        nsChoose.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationStart(animation: Animator) {

                    }

                })
                .playOn(nsChoose)
    }

    override fun loadData() {
        super.loadData()
        showLoading()
        // Passing true matches the showLoading call above, and hideLoading in onSuccess2 closes it
        // again.
        requestHotTags(true)
    }

    private fun requestHotTags(showLoading: Boolean) {
        val hl = HLRequestParamsEntity().build()
        // The loading flag picks one of two codes passed to the client, and the reply comes back
        // through this activity's onSuccess2 under KEY_REQUEST_HOT_TAG.
        HaloHttpClient.getInstance(this).sendRequest(
                2001,
                4001,
                if (showLoading) 3001 else 3002,
                5004,
                KEY_REQUEST_HOT_TAG,
                hl,
                ApiConfig.COLLEGE_VIDEO_CAT_URL,
                HotTagBean::class.java,
                this
        )
    }

    /**
     * Responses are routed by the key given when the request was sent, and only the tag request is
     * handled here.
     */
    override fun onSuccess2(method: String?, statusCode: Int, message: String?, baseHaloBean: BaseHaloBean?) {
        super.onSuccess2(method, statusCode, message, baseHaloBean)
        when (method) {
            KEY_REQUEST_HOT_TAG -> {
                hideLoading()
                // Only an iRet of "1" is treated as success, and any other value shows the
                // server's info text as a toast; a null bean throws at the !! here.
                if ("1".contentEquals(baseHaloBean!!.iRet)) {
                    val list = (baseHaloBean as HotTagBean).data
                    if (list != null) {
                        // Clearing first means a repeated response replaces the tabs instead of
                        // appending copies of them.
                        tagNames.clear()
                        hotTags.clear()
                        fragments.clear()
                        for (hotTag in list) {
                            tagNames.add(hotTag.tag_name)
                            hotTags.add(hotTag)
                            fragments.add(CourseDetailFragment.newInstance(hotTag.id))
                        }
                        // Both adapters are notified only after all three lists are complete, so
                        // the strip and the pager see the same number of entries.
                        navigatorAdapter?.notifyDataSetChanged()
                        pagerAdapter?.notifyDataSetChanged()

                        // The start extra (default 0) indexes straight into the new list; it is
                        // applied only when it is below the number of tags returned.
                        selectedPosition = intent.getIntExtra(KEY_SELECTED_POSITION, 0)
                        // For example, an extra of 2 with five tags opens the third page, while an
                        // extra of 5 with five tags is skipped and the pager stays on the first
                        // page.
                        if (selectedPosition in hotTags.indices) {
                            collegeViewPager.setCurrentItem(selectedPosition)
                            // The selection is marked on the tag object and given to the grid
                            // adapter by position, so both hold the same choice.
                            hotTags[selectedPosition].isSelected = true
                            TextViewHelper.setTextOrHide(tvChoose, "当前选择:\t${hotTags[selectedPosition].tag_name}")
                            tagAdapter?.setSelectedPosition(selectedPosition)
                        }
                        // Called even when the start position was out of range, so the grid still
                        // shows the new list.
                        tagAdapter?.notifyDataSetChanged()
                    }
                } else {
                    // On failure the lists are left unchanged, so any tabs already shown stay in
                    // place.
                    ToastUtil.show(this, baseHaloBean.info)
                }
            }
        }
    }
}
