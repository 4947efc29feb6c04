/*
 * Shows the detail page of one work: it reads a work id from the launching intent, fetches the
 * detail through HaloHttpClient, then binds the text, either a video cover or an image grid, and a
 * two-tab pager of comment and praise fragments. Reply and like actions are sent as further
 * requests, each under its own tag constant, and onSuccess2 and onComplete2 route every response
 * by that tag and re-enable the control the request disabled. commentCount, likeCount and liked
 * start from the fetched detail and are then changed locally, with the tab titles rebuilt after
 * each change. bindDetail fills previewPaths, fragments and titles, which were already handed to
 * workAdapter, pagerAdapter and navigatorAdapter earlier in the lifecycle; a receiver registered
 * in initView and removed in onDestroy adds to the comment count when a
 * "need_refresh_personal_comment" broadcast arrives.
 */
package com.peltebex.halomerchant.personal

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.jzvd.JZVideoPlayerStandard

import com.common.log.Logger
import com.peltebex.app.listener.ClickListener
import com.peltebex.app.util.DensityUtil
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.adapter.FragmentTabAdapter
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.common.BroadcastManager
import com.peltebex.halomerchant.util.ImageLoader2
import com.peltebex.halomerchant.personal.adapter.ImageAdapter
import com.peltebex.halomerchant.personal.dialog.ReplyWorkDialog
import com.peltebex.halomerchant.personal.bean.PersonWorDetailBean
import com.peltebex.halomerchant.personal.bean.PhotoBrowseInfo
import com.peltebex.halomerchant.personal.bean.V3DynamicBeanDataList
import com.peltebex.halomerchant.personal.fragment.BasePersonalInterface
import com.peltebex.halomerchant.personal.fragment.PersonWorkCommentFragment
import com.peltebex.halomerchant.personal.fragment.PersonWorkPraiseFragment
import com.peltebex.halomerchant.personal.view.HeaderScrollHelper.ScrollableContainer
import com.peltebex.halomerchant.pickture.PhotoBrowseActivity
import com.peltebex.halomerchant.view.DrawableIndicator

import kotlinx.android.synthetic.main.activity_personal_detail.*

import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import library.ui.util.AspectSizeUtils
import library.ui.util.ListUtils
import library.ui.util.TextViewHelper
import library.view.halobearview.HalobearTextView

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import razerdp.github.com.widget.PhotoContents

/**
 *
 *     desc   : 作品详情 无下拉刷新 无加载更多
 */
class PersonalDetailActivity : HaloBaseHttpAppActivity() {
    /**
     * Id of the work to show, read from the intent in setupContent; requestDetail, sendReply and
     * requestLike each return without sending anything while it is null.
     */
    private var detailId: String? = null

    /**
     * This list instance is handed to ImageAdapter in initView, so bindDetail refills it in place
     * and calls notifyDataChanged instead of building a new adapter; it holds at most the first
     * nine image paths.
     */
    private var previewPaths = ArrayList<String>()
    /**
     * Every image path of the work, passed whole to the photo browser so a tap on a preview can
     * page through images beyond the first nine.
     */
    private var allPaths = ArrayList<String>()
    /**
     * Sent as parent_id with each reply; the talk-bar click sets it back to "0" before opening the
     * reply dialog.
     */
    private var parentId = "0"
    /**
     * fragments and titles are kept parallel, both filled in bindDetail: index 0 is the comment
     * tab and index 1 the praise tab.
     */
    private var fragments = ArrayList<Fragment>()
    private var titles = ArrayList<String>()
    /**
     * Seeded from comment_num and like_num in bindDetail, then adjusted locally without
     * refetching; each change rebuilds titles as "评论<n>" and "赞<n>".
     */
    private var commentCount = 0
    private var likeCount = 0
    /**
     * Target user of a like, taken from the detail; requestLike does nothing until bindDetail has
     * set it.
     */
    private var userId: String? = null
    /**
     * Mirrors the selected state of btnLike and is flipped only after a successful like response.
     */
    private var liked = false

    companion object {
        /**
         * Request tags; the same string comes back in onSuccess2 and onComplete2 and picks the
         * branch that handles the response.
         */
        private const val REQUEST_WORK_DETAIL = "request_work_detail"
        private const val REQUEST_REPLY_COMMENT = "request_reply_comment"
        private const val REQUEST_PRAISE_WORK_DETAIL = "request_praise_work_detail"
        private const val DETAIL_ID_KEY = "detail_id"
        private const val DETAIL_DATA_KEY = "detail_data"

        /**
         * Opens the page for a work id with a right-to-left slide transition.
         */
        @JvmStatic
        fun start(activity: Activity, detailId: String) {
            val starter = Intent(activity, PersonalDetailActivity::class.java)
            starter.putExtra(DETAIL_ID_KEY, detailId)
            activity.startActivity(starter)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }

        /**
         * Behaves like the id overload: only detailData.id goes into the intent, so the page still
         * fetches the full detail itself.
         */
        @JvmStatic
        fun start(activity: Activity, detailData: V3DynamicBeanDataList) {
            val starter = Intent(activity, PersonalDetailActivity::class.java)
            starter.putExtra(DETAIL_ID_KEY, detailData.id)
            activity.startActivity(starter)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }

    override fun initParams(bundle: Bundle?) {

        //状态栏覆盖h
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                //反射修改私有变量
                val decorViewClazz = Class.forName("com.android.internal.policy.DecorView")
                val field =
                    decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor")
                field.isAccessible = true
                field.setInt(window.decorView, Color.TRANSPARENT) //改为透明
            } catch (e: Exception) {

            }
        }
        setContentView(R.layout.activity_personal_detail)
    }

    override fun initView() {
        registerCommentReceiver()
        val llMain = findViewById<LinearLayout>(R.id.llMain)
        // llMain height is screen height minus status bar minus 48dp; for example a 1920 px screen
        // with a 72 px status bar and 48dp converting to 144 px gives 1704.
        val layoutParams = llMain.layoutParams
        layoutParams.height =
            DensityUtil.getScreenHeight(this) - DensityUtil.getStatusBarHeight(this) - DensityUtil.dp2px(
                this,
                48f
            )
        // workAdapter is bound to previewPaths here, before any data arrives, so bindDetail only
        // has to fill the list.
        workAdapter = ImageAdapter(this, previewPaths, true)
        photoContent.setAdapter(workAdapter)
        //当前控件高度
        val mHeight = AspectSizeUtils.getScaledHeight(906, 540, (DensityUtil.getScreenWidth(this) * 906.0f / 1125).toInt())
        // The video cover is stretched to full width and given the scaled height; the cast throws
        // ClassCastException if roundedImageView's layout params are not FrameLayout.LayoutParams.
        val coverParams = roundedImageView.layoutParams as FrameLayout.LayoutParams
        coverParams.width = FrameLayout.LayoutParams.MATCH_PARENT
        coverParams.height = mHeight
    }

    override fun afterInit() {
        super.afterInit()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // The container looks up fragments[position] each time getScrollableView is called
            // rather than capturing a fragment, and every fragment in the list must implement
            // BasePersonalInterface or the cast throws.
            override fun onPageSelected(position: Int) {
                view_hover.setCurrentScrollableContainer(object : ScrollableContainer {
                    override fun getScrollableView(): View {
                        return (fragments[position] as BasePersonalInterface).getScrollableView()
                    }
                })
            }
        })
    }

    private var pagerAdapter: FragmentTabAdapter? = null

    override fun setupContent() {
        super.setupContent()
        mTopBarCenterTitle.text = "作品详情"
        detailId = intent.getStringExtra(DETAIL_ID_KEY)
        // The pager adapter takes its titles from the muban string array, while the indicator tabs
        // use the titles list, which stays empty until bindDetail adds the two counted titles.
        val stringArray = resources.getStringArray(R.array.muban) as Array<String>
        val listTile: List<String> = stringArray.toList()
        pagerAdapter = FragmentTabAdapter(supportFragmentManager, listTile, fragments)
        // A limit of 2 keeps both tab fragments alive while switching between them.
        viewPager.offscreenPageLimit = 2//设置预加载
        viewPager.adapter = pagerAdapter
        val mCommonNavigator = CommonNavigator(this)
        mCommonNavigator.isSkimOver = true//切换时是否跳过中间过程
        // The tab count comes from titles, so the indicator shows no tabs before bindDetail runs;
        // clicking a tab moves the pager to the same index.
        navigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return ListUtils.sizeOf(titles)
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView =
                    ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.normalColor = Color.parseColor("#999999")
                simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                simplePagerTitleView.setOnClickListener { viewPager.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = DrawableIndicator(context)
                indicator.mode = 2
                indicator.drawableWidth =
                    UIUtil.dip2px(context, 20.0)//指示器宽
                indicator.drawableHeight =
                    UIUtil.dip2px(context, 2.0)//指示器高
                indicator.indicatorDrawable =
                    ContextCompat.getDrawable(context, R.drawable.shape_personal_indicator)
                return indicator
            }
        }
        magicIndicator.navigator = mCommonNavigator
        // bind forwards ViewPager scroll and selection events to the indicator so the highlighted
        // title follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager)
        mCommonNavigator.adapter = navigatorAdapter
        // Loading is shown here and again in loadData; only the detail branches of the response
        // handlers end it.
        showLoading()
    }

    override fun loadData() {
        super.loadData()
        showLoading()
        requestDetail(true)
    }

    //==================
    // 获取详情数据
    //==============
    private fun requestDetail(isFirstLoad: Boolean) {
        val id = detailId ?: return
        // The id goes into the URL part of the request rather than the body.
        val entity = HLRequestParamsEntity().addUrlPart("id", id).build()
        HaloHttpClient.getInstance(this)
            .sendRequest(
                2001, 4001,
                if (isFirstLoad) 3001 else 3002,
                5002, REQUEST_WORK_DETAIL, entity,
                ApiConfig.ARTISAN_DETAIL_URL, PersonWorDetailBean::class.java, this
            )
    }

    //回复工作详情
    private fun sendReply(isFirstLoad: Boolean, reply: String) {
        val id = detailId ?: return
        // Disabling the talk bar blocks a second reply until the response handlers re-enable
        // it.
        llTalk.isEnabled = false
        // parent_id is whatever parentId holds at send time, "0" after a talk-bar click.
        val entity = HLRequestParamsEntity().add("case_id", id).add("parent_id", parentId)
            .add("content", reply).build()
        HaloHttpClient.getInstance(this)
            .sendRequest(
                2002, 4001,
                if (isFirstLoad) 3001 else 3002,
                5002, REQUEST_REPLY_COMMENT, entity,
                ApiConfig.ARTISAN_CASES_COMMENT_URL, BaseHaloBean::class.java, this
            )
    }

    //点赞
    private fun requestLike(isFirstLoad: Boolean) {
        val id = detailId ?: return
        val uid = userId ?: return
        // btnLike stays disabled until onSuccess2 or onComplete2 handles
        // REQUEST_PRAISE_WORK_DETAIL, so rapid taps send one request at a time.
        findViewById<ImageView>(R.id.btnLike).isEnabled = false
        val entity = HLRequestParamsEntity().add("case_id", id).add("to_user_id", uid)
            .build()
        HaloHttpClient.getInstance(this)
            .sendRequest(
                2002, 4001,
                if (isFirstLoad) 3001 else 3002,
                5002, REQUEST_PRAISE_WORK_DETAIL, entity,
                ApiConfig.ARTISAN_LIKE_URL, BaseHaloBean::class.java, this
            )
    }

    override fun onSuccess2(tag: String?, code: Int, msg: String?, baseHaloBean: BaseHaloBean?) {
        super.onSuccess2(tag, code, msg, baseHaloBean)
        // A response counts as success only when iRet equals "1"; any other value shows info as a
        // toast and leaves counts and like state unchanged.
        when (tag) {
            REQUEST_WORK_DETAIL -> {
                hideLoading()
                if ("1".contentEquals(baseHaloBean!!.iRet)) {
                    // The cast holds because the detail request was sent with PersonWorDetailBean
                    // as its response class.
                    val data = (baseHaloBean as PersonWorDetailBean).data
                    bindDetail(data)
                } else {
                    ToastUtil.show(this, baseHaloBean.info)
                }
            }
            REQUEST_REPLY_COMMENT -> {
                llTalk.isEnabled = true
                if ("1".contentEquals(baseHaloBean!!.iRet)) {
                    ToastUtil.show(this, baseHaloBean.info)
                    refreshCommentCount(true)
                } else {
                    ToastUtil.show(this, baseHaloBean.info)
                }
            }
            REQUEST_PRAISE_WORK_DETAIL -> {
                findViewById<ImageView>(R.id.btnLike).isEnabled = true
                if ("1".contentEquals(baseHaloBean!!.iRet)) {
                    ToastUtil.show(this, baseHaloBean.info)
                    // A success flips liked and btnLike, and updateLikeState moves likeCount one
                    // step in the matching direction: liked false with likeCount 5 becomes true
                    // and 6, and another success returns it to false and 5.
                    liked = !liked
                    findViewById<ImageView>(R.id.btnLike).isSelected = liked
                    updateLikeState(liked)
                } else {
                    ToastUtil.show(this, baseHaloBean.info)
                }
            }
        }
    }

    /**
     * Both titles are rebuilt, not only the comment one, because titles is cleared first; the like
     * count is carried over unchanged.
     */
    private fun refreshCommentCount(isOwnReply: Boolean) {
        if (isOwnReply) {
            BroadcastManager.getInstance().sendBroadcast(this, "refresh_personal_comment")
        }
        // The count goes up whether the reply came from this page (isOwnReply true) or from the
        // receiver (isOwnReply false). The broadcast is sent only for this page's own reply, and it
        // uses "refresh_personal_comment" rather than the "need_refresh_personal_comment" action
        // this page listens for, so it never loops back here.
        commentCount ++
        titles.clear()
        titles.add("评论$commentCount")
        titles.add("赞$likeCount")
        navigatorAdapter?.notifyDataSetChanged()
    }

    /**
     * Both branches send "refresh_personal_praise" and rebuild the two titles; they differ only in
     * whether likeCount goes up for a new like or down for a removed one.
     */
    private fun updateLikeState(like: Boolean) {
        if (like) {
            BroadcastManager.getInstance().sendBroadcast(this, "refresh_personal_praise")
            likeCount++
            titles.clear()
            titles.add("评论$commentCount")
            titles.add("赞$likeCount")
            navigatorAdapter?.notifyDataSetChanged()
        } else {
            BroadcastManager.getInstance().sendBroadcast(this, "refresh_personal_praise")
            likeCount--
            titles.clear()
            titles.add("评论$commentCount")
            titles.add("赞$likeCount")
            navigatorAdapter?.notifyDataSetChanged()
        }
    }

    override fun onComplete2(
        tag: String?,
        code: Int,
        msg: String?,
        baseHaloBean: BaseHaloBean?
    ) {
        // Only the detail tag reaches the base class; reply and like errors are shown through
        // showError and the control their request disabled is enabled again so another attempt can
        // be made.
        when (tag) {
            REQUEST_WORK_DETAIL -> super.onComplete2(tag, code, msg, baseHaloBean)
            REQUEST_REPLY_COMMENT -> {
                showError(code, msg)
                llTalk.isEnabled = true
            }
            REQUEST_PRAISE_WORK_DETAIL -> {
                showError(code, msg)
                findViewById<ImageView>(R.id.btnLike).isEnabled = true
            }
        }
    }

    //==============
    // 获取到数据实体后绑定页面
    //===========
    private var navigatorAdapter: CommonNavigatorAdapter? = null
    /**
     * Fills the page from one detail record and wires the reply and like buttons; fragments and
     * titles are cleared before adding, so a second call replaces the tabs instead of appending to
     * them.
     */
    private fun bindDetail(data: V3DynamicBeanDataList) {
        val month = data.month
        val day = data.day
        val contentStr = data.content
        commentCount = data.comment_num
        likeCount = data.like_num
        userId = data.user_id
        val time = data.time
        val views = data.views
        val cate = data.cate
        val isLike = data.is_like
        // is_like equal to "1" marks the work as liked; any other value leaves the button
        // unselected and liked false.
        findViewById<ImageView>(R.id.btnLike).isSelected = "1".contentEquals(isLike)
        liked = "1".contentEquals(isLike)
        TextViewHelper.setTextOrHide(findViewById<TextView>(R.id.tvSeeCount), "浏览${views}次")
        TextViewHelper.setTextOrHide(findViewById<TextView>(R.id.tv_month), month)
        TextViewHelper.setTextOrHide(findViewById<TextView>(R.id.tv_day), day)

        if (contentStr != null) {
            Logger.e("content", "content:$contentStr")
            // Content is rendered with clickable spans; the user, topic and URL callbacks only
            // show toasts and the phone callback does nothing.
            HalobearTextView().setClickableText(this, contentStr,
                findViewById(R.id.tvContent),
                false, object : HalobearTextView.TextClickListener {
                    override fun onUserClick() {
                        ToastUtil.show(this@PersonalDetailActivity, "点击了用户")
                    }

                    override fun onPhoneClick(phone: String) {

                    }

                    override fun onTopicClick() {
                        ToastUtil.show(this@PersonalDetailActivity, "点击了话题：$time")
                    }

                    override fun onUrlClick() {
                        ToastUtil.show(this@PersonalDetailActivity, "点击了网址：")
                    }
                })
        }

        //多图还是视频
        if (!TextUtils.isEmpty(cate) && cate != null) {
            when (cate) {
                "0" -> {//视频
                    photoContent.visibility = View.GONE
                    frTwo.visibility = View.VISIBLE
                    // Only the first src entry is used for video: its cover image, its path for
                    // playback and its time text.
                    val coverUrl = data.src[0].cover_url
                    val videoPath = data.src[0].path
                    val time = data.src[0].time
                    ImageLoader2.loadPlaceholder(
                        this,
                        coverUrl,
                        R.drawable.img_default_bg,
                        roundedImageView
                    )
                    TextViewHelper.setTextOrHide(findViewById(R.id.tvTime), time)
                    roundedImageView.setOnClickListener(object : ClickListener() {
                        override fun onSingleClick(v: View) {
                            // Tapping the cover opens JZVideoPlayerStandard full screen on
                            // videoPath.
                            JZVideoPlayerStandard.startFullscreen(
                                this@PersonalDetailActivity,
                                JZVideoPlayerStandard::class.java, videoPath, ""
                            );
                        }
                    })
                }
                "1" -> {//多图
                    frTwo.visibility = View.GONE
                    photoContent.visibility = View.VISIBLE
                    if (data.src != null) {
                        previewPaths.clear()
                        allPaths.clear()
                        for (i in data.src.indices) {
                            allPaths.add(data.src[i].path)
                        }
                        // The preview keeps at most nine paths: 5 sources give 5 previews, while
                        // 12 give the first 9 (indices 0 to 8) and allPaths still keeps all 12.
                        if (data.src.size < 9) {
                            for (i in data.src.indices) {
                                previewPaths.add(data.src[i].path)
                            }
                        } else {
                            for (i in 0..8) {
                                previewPaths.add(data.src[i].path)
                            }
                        }
                        workAdapter?.notifyDataChanged()
                        photoContent.setmOnItemClickListener(object : PhotoContents.OnItemClickListener {
                            override fun onItemClick(view: ImageView, i: Int) {
                                // The browser gets the full path list, the on-screen rects of the
                                // grid cells and the tapped index, so preview i opens at
                                // allPaths[i].
                                val data = PhotoBrowseInfo.create(
                                    allPaths,
                                    photoContent.contentViewsGlobalVisibleRects,
                                    i
                                )
                                PhotoBrowseActivity.start(this@PersonalDetailActivity, data)
                            }
                        })
                    } else {
                        photoContent.visibility = View.GONE
                    }
                    if (data.src != null) photoContent.visibility = View.VISIBLE
                }
            }
        }
        //初始化标题和fragment
        detailId?.let {
            // Tabs are built only when detailId is set; the pager and navigator adapters hold
            // these same list instances, so notifying them is enough for the new tabs to appear.
            fragments.clear()
            titles.clear()
            titles.add("评论$commentCount")
            titles.add("赞$likeCount")
            fragments.add(PersonWorkCommentFragment.newInstance(it))
            fragments.add(PersonWorkPraiseFragment.newInstance(it))
            navigatorAdapter?.notifyDataSetChanged()
            pagerAdapter?.notifyDataSetChanged()
            // The scroll container starts on fragment 0, the comment tab, matching the pager's
            // first page until onPageSelected switches it.
            view_hover.setCurrentScrollableContainer(object : ScrollableContainer {
                override fun getScrollableView(): View {
                    return (fragments[0] as BasePersonalInterface).getScrollableView()
                }
            })
        }
        //评论
        llTalk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Resetting parentId here means every reply started from the talk bar is sent with
                // parent_id "0".
                parentId = "0"
                ReplyWorkDialog(
                    this@PersonalDetailActivity,
                    object : ReplyWorkDialog.ReplyListener {
                        override fun onReply(str: String) {
                            sendReply(true, str)
                        }
                    }).show(
                    true, true, true, R.style.dialog_slide_in_from_bottom, false,
                    Gravity.BOTTOM, true
                )
            }
        })
        //喜欢
        findViewById<ImageView>(R.id.btnLike).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each tap sends one like request; requestLike disables the button until its
                // response is handled.
                requestLike(true)
            }
        })
    }

    private var workAdapter: ImageAdapter? = null
    override fun onDestroy() {
        super.onDestroy()
        // The receiver registered in registerCommentReceiver is unregistered here.
        unregisterCommentReceiver();
    }

    // 注册评论刷新广播
    private fun registerCommentReceiver() {
        // The null check makes repeated calls register a single receiver, which listens only for
        // "need_refresh_personal_comment".
        if (receiver == null) {
            receiver = LocalBroadcastReceiver()
            val filter: ArrayList<String> = ArrayList()
            filter.clear()
            filter.add("need_refresh_personal_comment")
            BroadcastManager.getInstance()
                .registerReceiver(this@PersonalDetailActivity, filter, receiver)
        }
    }

    // 注销广播
    private fun unregisterCommentReceiver() {
        // Unregisters through the same BroadcastManager the receiver was registered with.
        if (receiver != null) {
            BroadcastManager.getInstance()
                .unregisterReceiver(this@PersonalDetailActivity, receiver)
        }
    }

    /**
     * Declared inner so onReceive can call the activity's refreshCommentCount; a matching action
     * raises commentCount by one and rebuilds the titles without sending a broadcast.
     */
    inner class LocalBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null)
                when (action) {
                    "need_refresh_personal_comment" -> {
                        refreshCommentCount(false)
                    }
                }
        }
    }

    /**
     * Null until registerCommentReceiver runs from initView.
     */
    private var receiver: LocalBroadcastReceiver? = null


}
