/*
 * Shows the pages that can be added to one invitation, whose id arrives in the launching intent.
 * The top grid holds the invite cards in a NestGridView backed by CardChooseAdapter. Below it, the
 * base class's 3-column recycler pages through the general templates. loadData, refresh and
 * load-more all go through loadPages. onSuccess2 tells a first page from a later one by reading
 * the page value back from the request that produced the response, then passes the general list to
 * bindPageData. A broadcast receiver registered in initParams closes the screen on either of two
 * actions and is unregistered in onDestroy.
 */
package com.peltebex.halomerchant.invitationcard.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.peltebex.app.util.DensityUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.common.BroadcastManager
import com.peltebex.halomerchant.decoration.GridSpacingItemDecoration
import com.peltebex.halomerchant.invitationcard.adapter.CardChooseAdapter
import com.peltebex.halomerchant.invitationcard.bean.CardBean
import com.peltebex.halomerchant.invitationcard.bean.OtherBean
import com.peltebex.halomerchant.invitationcard.binder.ChooseImageCardBinder
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import library.ui.util.ListUtils
import library.view.scrollview.NestGridView
import me.drakeet.multitype.MultiTypeAdapter

class AddNewPageActivity : HaloBaseRecyclerActivity() {

    private var invitationId: String? = null
    private var cardId: String? = null
    private var cardAdapter: CardChooseAdapter? = null
    /**
     * Backing list of the top grid. CardChooseAdapter is built on this same list in initView, so
     * onSuccess2 refills it in place and notifies the adapter instead of creating a new one.
     */
    private val cards = ArrayList<CardBean>()
    /**
     * Kept so registerCardReceiver registers only once and onDestroy can unregister the same
     * instance.
     */
    private var receiver: AddNewPageActivity.CardBroadcastReceiver? = null
    private var multiTypeAdapter: MultiTypeAdapter? = null
    private var items3: me.drakeet.multitype.Items? = me.drakeet.multitype.Items()

    override fun initParams(bundle: android.os.Bundle?) {
        setContentView(R.layout.activity_add_page)
        registerCardReceiver()
    }

    override fun initView() {
        super.initView()
        cardAdapter = CardChooseAdapter(this, cards)
        val mCustomGridView = findViewById<View>(R.id.mCustomGridView) as NestGridView
        mCustomGridView.adapter = cardAdapter
    }

    override fun afterInit() {
        super.afterInit()
    }

    override fun setupContent() {
        super.setupContent()
        // The id put there by start(). When it is missing, loadPages sends no request at all.
        invitationId = intent.getStringExtra(INVITATION_ID)
        centerTitleView.text = "添加新页"
    }

    override fun loadData() {
        super.loadData()
        showLoading()
        loadPages(false)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Three columns, matching the span count the spacing decoration uses in
        // configureRecyclerView.
        return GridLayoutManager(this, 3)
    }

    override fun configureRecyclerView(recyclerView: RecyclerView?) {
        super.configureRecyclerView(recyclerView)
        val spanCount = 3
        // 15 dp converted to pixels for the current screen density. Because includeEdge is true,
        // it is applied both between items and along the outer edges.
        val spacing = DensityUtil.dp2px(this, 15f)
        val includeEdge = true
        recyclerView!!.addItemDecoration(GridSpacingItemDecoration(spanCount, spacing, includeEdge))
    }

    override fun setupAdapter(adapter: MultiTypeAdapter?) {
        adapter!!.register(CardBean::class.java, ChooseImageCardBinder().setListener(object : ChooseImageCardBinder.OnCardSelectListener {
            override fun onCardSelected(cardBean: CardBean?) {
                // Remembers the last template picked in the list; each later pick overwrites it.
                cardId = cardBean!!.id
            }
        }))
    }

    override fun onRefreshData() {
        loadPages(true)
    }

    override fun onLoadMoreData() {
        loadPages(false)
    }

    /**
     * A first load sends page "0"; any other load sends pageIndex + 1, so after a first page
     * (which sets pageIndex to 1) the next load-more request sends "2". Both kinds share the
     * REQUEST_PUZZLE_DATA key, so the response handler works out which one it was from the page
     * parameter.
     */
    private fun loadPages(first: Boolean) {
        if (invitationId != null) {
            val params = HLRequestParamsEntity()
                    .add("invite_id", invitationId!!)
                    .add("page", if (first) "0" else (pageIndex + 1).toString())
                    .add("per_page", pageSize.toString()).build()
            HaloHttpClient.getInstance(this).sendRequest(2001, 4001, if (first) 3001 else 3002, 5004,
                    REQUEST_PUZZLE_DATA,
                    params, ApiConfig.INVITATION_GENERAL_PAGE_URL, OtherBean::class.java, this)
        }
    }

    /**
     * Sends the page id as a URL part with empty image fields under the REQUEST_SAVE_PAGE key. The
     * success and completion branches for that key do nothing.
     */
    private fun requestSavePage(pageId: String) {
        if (invitationId != null) {
            val params = HLRequestParamsEntity()
                    .addUrlPart("id", pageId)
                    .add("invite_id", invitationId!!)
                    .add("image_path", "")
                    .add("image_id", "")
                    .build()
            HaloHttpClient.getInstance(this).sendRequest(2004, 4001, 3001, 5004,
                    REQUEST_SAVE_PAGE,
                    params, ApiConfig.SAVE_PAGE_URL, BaseHaloBean::class.java, this)
        }
    }

    override fun onSuccess2(url: String?, statusCode: Int, message: String?, bean: BaseHaloBean?) {
        super.onSuccess2(url, statusCode, message, bean)
        when (url) {
            REQUEST_SAVE_PAGE -> {
            }
            REQUEST_PUZZLE_DATA -> {
                hideLoading()
                val dataBean = bean as OtherBean
                // The response carries the parameters of the request that produced it, so the page
                // value that was sent is read back here rather than kept in a field.
                val entity = bean.requestParamsEntity
                val params = entity.paramsMap
                val isFirstPage = params!!["page"] as String? == "0"
                if (isFirstPage) {
                    // A first page restarts paging at 1 and refills the top grid from data.invite.
                    // A later page only advances pageIndex and leaves the grid as it is.
                    pageIndex = 1
                    cards.clear()
                    if (ListUtils.sizeOf(dataBean.data.invite) > 0) {
                        cards.addAll(dataBean.data.invite)
                    }
                    cardAdapter!!.notifyDataSetChanged()
                    // 是否有通用模板 显示“通用”标题
                    if (ListUtils.sizeOf(dataBean.data.general) > 0) {
                        val llOther = findViewById<View>(R.id.llOther) as LinearLayout
                        llOther.visibility = View.VISIBLE
                    } else {
                        val llOther = findViewById<View>(R.id.llOther) as LinearLayout
                        llOther.visibility = View.GONE
                    }
                    // The recycler is cleared only on a first page, so load-more responses append
                    // general templates after the ones already shown.
                    clearItems()
                } else {
                    pageIndex++
                }
                bindPageData(dataBean.data)
            }
        }
    }

    /**
     * A general_total of 0 notifies the adapter and returns. Once the loaded count reaches
     * general_total (for example 30 of 30), finishLoadingMore() marks that no more data follows.
     */
    private fun bindPageData(dataBean: OtherBean.OtherBeanData) {
        addItems(dataBean.general)
        finishRefreshing()
        if (dataBean.general_total == 0) {
            notifyDataChanged()
            return
        }
        if (getItemCount() >= dataBean.general_total) {
            finishLoadingMore()
        }
        notifyDataChanged()
    }

    override fun onComplete2(url: String?, statusCode: Int, message: String?, bean: BaseHaloBean?) {
        super.onComplete2(url, statusCode, message, bean)
        when (url) {
            REQUEST_SAVE_PAGE -> {
            }
            REQUEST_PUZZLE_DATA -> {
            }
        }
    }

    // 注册广播
    private fun registerCardReceiver() {
        // The null check keeps repeated calls from registering a second receiver.
        if (null == receiver) {
            // 创建广播接收器
            receiver = CardBroadcastReceiver()
            val filter = ArrayList<String>()
            filter.clear()
            filter.add("stop_music")
            filter.add("create_card_success")
            BroadcastManager.getInstance().registerReceiver(this, filter, receiver!!)
        }
    }

    // 销毁广播
    private fun unregisterCardReceiver() {
        if (null != receiver) {
            BroadcastManager.getInstance().unregisterReceiver(this, receiver!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration made in initParams through the same BroadcastManager and
        // receiver instance.
        unregisterCardReceiver()
    }

    inner class CardBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Both actions close the screen; a null or empty action is ignored.
            if (!TextUtils.isEmpty(action) && action != null) {
                when (action) {
                    "stop_music" -> this@AddNewPageActivity.finish()
                    "create_card_success" -> this@AddNewPageActivity.finish()
                }
            }
        }
    }

    companion object {

        const val INVITATION_ID = "invitation_id"

        const val REQUEST_SAVE_PAGE = "request_save_current_page"
        const val REQUEST_PUZZLE_DATA = "request_wedding_card_puzzle_data"

        /**
         * Entry point. It passes the invitation id under INVITATION_ID, which setupContent reads
         * back, and slides the new screen in from the right.
         */
        fun start(activity: Activity, invitationId: String) {
            val intent = Intent(activity, AddNewPageActivity::class.java)
            intent.putExtra(INVITATION_ID, invitationId)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }

}
