/*
 * Shows the people of one category, whose id and title come from the launching intent, under a
 * looping banner carousel with a paged list below. loadData sends a count request first, and only
 * its success in onSuccess2 calls requestPersonList(true), so the initial list waits on the count.
 * Each successful list response rebinds the invite button to share a mini-program card through
 * ShareAction. A first-page response also refills the banner items and rebinds the header click to
 * open a web view. Refresh and load-more reuse requestPersonList, and pageIndex follows the page
 * parameter echoed on each response.
 */
package com.peltebex.halomerchant.personal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.view.View
import com.peltebex.app.listener.ClickListener
import com.peltebex.app.util.DensityUtil
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.personal.bean.PersonBanner
import com.peltebex.halomerchant.personal.bean.PersonBean
import com.peltebex.halomerchant.personal.bean.PersonBeanData
import com.peltebex.halomerchant.personal.bean.PersonBeanList
import com.peltebex.halomerchant.personal.bean.WeiChatAuthorizationBean
import com.peltebex.halomerchant.personal.binder.PersonBannerBinder
import com.peltebex.halomerchant.personal.binder.PersonListBinder
import com.peltebex.halomerchant.webview.BridgeWebViewActivity
import com.leochuan.ScaleLayoutManager
import com.leochuan.CenterSnapHelper
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import kotlinx.android.synthetic.main.activity_person_list.*
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import library.ui.util.AspectSizeUtils
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 按分类展示人员列表
 */
class PersonListActivity : HaloBaseRecyclerActivity() {

    /**
     * Read from the intent in setupContent; both request methods send nothing while it is null.
     */
    private var categoryId: String? = null
    private var categoryTitle: String? = null

    private var layoutManager: ScaleLayoutManager? = null
    private var headAdapter: MultiTypeAdapter? = null
    /**
     * The same Items instance is given to headAdapter in initView, so onSuccess2 can clear and
     * refill it and then call notifyDataSetChanged to update the carousel.
     */
    private var headItems: Items = Items()

    companion object Launcher {

        private const val REQUEST_PERSON_LIST = "request_person_list_data"
        private const val REQUEST_WECHAT_NUM = "request_wei_chat_num"

        private const val CATE_ID_KEY = "cate_id"
        private const val CATE_TITLE_KEY = "cate_title"

        /**
         * 方法说明：跳转至人员列表
         */
        @JvmStatic
        fun  launch(activity: Activity, cateId: String, cateName: String) {
            // These extra keys must match the ones read in setupContent.
            val intent = Intent(activity, PersonListActivity::class.java)
            intent.putExtra(CATE_ID_KEY, cateId)
            intent.putExtra(CATE_TITLE_KEY, cateName)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }

    override fun initParams(bundle: Bundle?) {
        setContentView(R.layout.activity_person_list)
    }

    override fun initView() {
        super.initView()
        // 按 1035:315 的比例设置头部 RecyclerView 高度
        recyclerHeadView.layoutParams.height = AspectSizeUtils.getAspectHeight(1035, 315, (DensityUtil.getScreenWidth(this) * 1035f * 1.0f / 1125).toInt())
        // 创建适配器
        headAdapter = MultiTypeAdapter()
        // 设置布局管理器定义属性
        layoutManager = ScaleLayoutManager(this, DensityUtil.dp2px(this, 0f))
        // A minimum scale of 1.0 keeps off-centre banners at full size, and infinite mode lets the
        // carousel wrap around at either end.
        layoutManager?.setMinScale(1.0f)
        layoutManager?.setInfinite(true)
        // 建立Snap Helper 的连接
        val snapHelper = CenterSnapHelper()
        // 设置布局管理器
        recyclerHeadView.layoutManager = layoutManager
        // 设置item动画
        recyclerHeadView.itemAnimator = DefaultItemAnimator()
        // 设置固定大小
        recyclerHeadView.setHasFixedSize(true)
        // 设置Adapter
        headAdapter?.register(PersonBanner::class.java, PersonBannerBinder())
        headAdapter?.items = headItems
        recyclerHeadView.adapter = headAdapter
        // Attached after the layout manager and adapter are in place, so a scroll settles with a
        // banner centred.
        snapHelper.attachToRecyclerView(recyclerHeadView)

    }

    override fun setupAdapter(adapter: MultiTypeAdapter?) {
        adapter?.register(PersonBeanList::class.java, PersonListBinder())
    }

    override fun onRefreshData() {
        requestPersonList(true)
    }

    override fun onLoadMoreData() {
        requestPersonList(false)
    }

    override fun setupContent() {
        super.setupContent()
        categoryId = intent.getStringExtra(CATE_ID_KEY)
        categoryTitle = intent.getStringExtra(CATE_TITLE_KEY)
        // 设置标题
        mTopBarCenterTitle.text = categoryTitle
    }

    override fun loadData() {
        super.loadData()

        // Only the count request starts here; the first list request is sent from onSuccess2 once
        // the count succeeds.
        showLoading()
        requestWeChatNum(true)
    }

    /**
     * 方法说明：请求人员列表数据
     */
    private fun requestPersonList(refresh: Boolean) {
        categoryId?.let {
            // Refresh asks for page "0" and load-more for pageIndex + 1. After a first-page
            // response sets pageIndex to 1, the next load-more sends "2".
            var params = HLRequestParamsEntity().apply {
                add("cate", it)
                when {
                    refresh -> {
                        add("page", "0")
                    }
                    else -> {
                        add("page", "" + (pageIndex + 1).toString())
                    }
                }
                add("per_page", pageSize.toString())
            }.build()
            var action = when {
                refresh -> 3001
                else -> 3002
            }
            // Sent with the REQUEST_PERSON_LIST tag and parsed as PersonBean; refresh selects 3001
            // as the third number and load-more selects 3002.
            HaloHttpClient.getInstance(this).sendRequest(2001, 4001, action, 5001, REQUEST_PERSON_LIST, params, ApiConfig.ARTISAN_LIST_URL, PersonBean::class.java, this)
        }
    }
    /**
     * 方法说明：获取签单神器微信数
     */
    private fun requestWeChatNum(refresh: Boolean) {
        // Sends the same cate, page and per_page parameters as the list request, but to
        // ARTISAN_COUNT_URL under REQUEST_WECHAT_NUM. loadData calls it with refresh true, so it
        // sends page "0".
        categoryId?.let {
            var params = HLRequestParamsEntity().apply {
                add("cate", it)
                when {
                    refresh -> {
                        add("page", "0")
                    }
                    else -> {
                        add("page", "" + (pageIndex + 1).toString())
                    }
                }
                add("per_page", pageSize.toString())
            }.build()
            var action = when {
                refresh -> 3001
                else -> 3002
            }
            HaloHttpClient.getInstance(this).sendRequest(2001, 4001, action, 5001, REQUEST_WECHAT_NUM, params, ApiConfig.ARTISAN_COUNT_URL, WeiChatAuthorizationBean::class.java, this)
        }
    }
        override fun onSuccess2(tag: String?, code: Int, msg: String?, bean: BaseHaloBean?) {
            super.onSuccess2(tag, code, msg, bean)
            when (tag) {
                REQUEST_PERSON_LIST -> {
                    // Loading is hidden for every list response, before iRet is checked.
                    hideLoading()
                    if ("1".contentEquals(bean!!.iRet)) {
                        bean as PersonBean
                        bean.data?.let {
                            // These values are copied into locals that the invite listener
                            // captures. Each successful list response replaces the listener, so a
                            // share uses the newest nimiapp data.
                            val title = it.nimiapp.title
                            val desc = it.nimiapp.desc
                            val icon = it.nimiapp.icon
                            val url = it.nimiapp.url
                            val user_name = it.nimiapp.user_name
                            val path = it.nimiapp.path
                            tvInvite.setOnClickListener(object : ClickListener() {
                                override fun onViewClick(v: View) {
                                    // The share card is a UMMin mini-program item with a
                                    // thumbnail, title, description, path and user name, sent to
                                    // SHARE_MEDIA.WEIXIN with shareListener as the callback.
                                    val web = UMMin(url)
                                    web.setThumb(UMImage(this@PersonListActivity, icon))
                                    web.setTitle(title)
                                    web.setDescription(desc)
                                    web.setPath(path)
                                    web.setUserName(user_name)
                                    ShareAction(this@PersonListActivity).withMedia(web)
                                            .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share()
                                }
                            })


                            // Page "0" marks a first-page response: pageIndex becomes 1, the
                            // banner items are replaced and the header click is rebound. Other
                            // pages only increment pageIndex.
                            if ((bean.requestParamsEntity.paramsMap["page"] as String?) == "0") {
                                pageIndex = 1
                                finishLoadingMore()
                                headItems.clear()
                                headItems.addAll(it.banner)
                                headAdapter?.notifyDataSetChanged()
                                // The header opens the first banner's url, or a fixed fallback
                                // page when the banner list is empty.
                                var url : String?
                                if (it.banner.size>0){
                                    url = it.banner[0].url
                                }else{
                                    url ="https://h5.example/share/home"
                                }

                                frameHead.setOnClickListener(object : ClickListener() {
                                    override fun onViewClick(v: View) {
                                        // url and it are captured from this response, so the
                                        // header keeps opening them until the next first-page
                                        // response.
                                        BridgeWebViewActivity.launchWithMiniApp(this@PersonListActivity, url,null,it.nimiapp)
                                    }
                                })

                            } else {
                                pageIndex++
                            }
                            showPersonData(it)
                        }!!
                    } else {
                        ToastUtil.showToast(this, bean.info)
                    }
                }
                // A successful count fills tvNumber and then sends the first list request. On
                // failure only a toast is shown, so no list request is sent from here.
                REQUEST_WECHAT_NUM -> {

                    if ("1".contentEquals(bean!!.iRet)) {
                        val wechatNum = (bean as WeiChatAuthorizationBean).data.wechat_total
                        tvNumber.text = wechatNum+"位中国婚礼人正在使用的\n作品展示及签单神器小程序"

                        requestPersonList(true)
                    }else{
                        ToastUtil.showToast(this, bean.info)
                    }
                }
            }
        }

        /**
         * 方法说明：展示人员列表数据
         */
        private fun showPersonData(bean: PersonBeanData) {
            // A total of zero shows llNoPerson and hides the list. Otherwise the items are
            // appended, and once getItemCount() reaches total, finishLoadingMore is called; with
            // total 12 and 10 per page, for example, the second response brings the count to 12.
            if (bean.total == 0) {
                llNoPerson.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
            } else {
                llNoPerson.visibility = View.GONE
                if (!recyclerView.isShown) {
                    recyclerView.visibility = View.VISIBLE
                }
                addItems(bean.list)
                finishRefreshing()
                if (getItemCount() >= bean.total) {
                    finishLoadingMore()
                }
                notifyDataChanged()
            }
        }

        /**
         * When a list request completes here with items already listed,
         * finishRefreshingWithResult(false) is called and the error is shown. With no items, and
         * for every count request, the base class handles it.
         */
        override fun onComplete2(tag: String?, code: Int, msg: String?, bean: BaseHaloBean?) {
            when (tag) {
                REQUEST_PERSON_LIST -> {
                    if (getItemCount() > 0) {
                        finishRefreshingWithResult(false)
                        showError(code, msg)
                    } else {
                        super.onComplete2(tag, code, msg, bean)
                    }
                }
                REQUEST_WECHAT_NUM -> {
                    super.onComplete2(tag, code, msg, bean)
                }
            }
        }

    }
