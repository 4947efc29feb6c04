/*
 * Lets the user search posters by keyword while also showing a paged list of all posters. Recent
 * search keywords are read from a local database and shown as tappable tags, and search results
 * fill a two-column grid. The full poster list comes from the base recycler screen, which this
 * class configures as a four-column grid. Typing, the keyboard search action and tag taps all trim
 * the input into the shared keyword field and send a search. Every request passes this activity as
 * its callback, so replies come back through onSuccess2 and onComplete2, which route them by their
 * string tag.
 */
package com.peltebex.halomerchant.originalityposter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.common.log.Logger
import com.peltebex.app.util.DensityUtil
import com.peltebex.app.util.ToastUtil
import com.peltebex.app.view.NestScrollRecyclerView
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.decoration.GridSpacingItemDecoration
import com.peltebex.halomerchant.greendao.entity.HotPosterRecord
import com.peltebex.halomerchant.greendao.manager.DatabaseManager
import com.peltebex.halomerchant.originalityposter.adapter.SearchTagAdapter
import com.peltebex.halomerchant.originalityposter.fragment.binder.PosterBinder
import com.peltebex.halomerchant.originalityposter.fragment.binder.PosterCaseBinder
import com.peltebex.halomerchant.originalityposter.fragment.binder.PosterItem
import com.peltebex.halomerchant.originalityposter.fragment.binder.PosterListBean
import com.peltebex.halomerchant.originalityposter.fragment.binder.PosterListBeanData
import com.peltebex.halomerchant.setting.bean.GetUserInfoBean
import com.peltebex.halomerchant.study.bean.SearchVideoResultBean
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import library.ui.util.ListUtils
import library.view.flowtag.FlowTagLayout
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 搜索海报页面
 */
class SearchPosterActivity : HaloBaseRecyclerActivity() {

    companion object {
        /**
         * Key for the serialized user bean: start writes the extra and initParams reads it back.
         */
        private const val USER_BEAN_KEY = "user_bean"

        /**
         * Request tags used to route responses in onSuccess2 and onComplete2.
         */
        private const val REQUEST_HOT_TAG_DATA = "request_hot_tag_data"
        /**
         * The search request and the paged list request both go to SHARE_POSTER_URL, so only this
         * tag and REQUEST_POSTER_DATA tell their replies apart.
         */
        private const val REQUEST_SEARCH_POSTER_DATA = "request_search_poster_data"
        private const val REQUEST_POSTER_DATA = "request_poster_data"

        /**
         * The context must be an Activity, because it is cast to one for the slide transition; the
         * cast happens after startActivity has already been called.
         */
        @JvmStatic
        fun start(context: Context, userBean: GetUserInfoBean) {
            val intent = Intent(context, SearchPosterActivity::class.java)
            intent.putExtra(USER_BEAN_KEY, userBean)
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }

    /**
     * Assigned in initParams and read by the binders set up in initView, so it must be assigned
     * before initView runs.
     */
    private lateinit var userInfo: GetUserInfoBean
    private var posterAdapter: MultiTypeAdapter? = null
    private var searchTagAdapter: SearchTagAdapter? = null
    /**
     * This same list instance is handed to SearchTagAdapter, so loadHotTips refills it in place
     * and only needs to notify the adapter.
     */
    private val hotTips = ArrayList<HotPosterRecord>()
    /**
     * Holds only search results and is shared by reference with posterAdapter; the paged poster
     * list is kept by the base class instead.
     */
    private val posterItems = Items()
    /**
     * The trimmed search text, null until the first input; the request builders read it when they
     * run.
     */
    private var keyword:String?=null

    override fun initParams(bundle: Bundle?) {
        setContentView(R.layout.activity_search_poster)

        // The cast throws if the extra is missing, so the screen has to be opened through start.
        userInfo = intent.getSerializableExtra(USER_BEAN_KEY) as GetUserInfoBean
    }


    override fun initView() {
        super.initView()

        searchTagAdapter = SearchTagAdapter(this, hotTips)
        val flowTagLayout = findViewById<FlowTagLayout>(R.id.flowTagLayout)
        flowTagLayout.setAdapter(searchTagAdapter)
        // Two columns for search results, separate from the four-column base list.
        findViewById<NestScrollRecyclerView>(R.id.resultRecyclerView).layoutManager = GridLayoutManager(this, 2)
        // Converts 16dp to pixels, so the gap is the same physical size on every screen density.
        val spacing = DensityUtil.dp2px(this, 16f)
        findViewById<NestScrollRecyclerView>(R.id.resultRecyclerView).addItemDecoration(
                GridSpacingItemDecoration(2, spacing, true)
        )
        findViewById<NestScrollRecyclerView>(R.id.resultRecyclerView).itemAnimator = DefaultItemAnimator()
        findViewById<NestScrollRecyclerView>(R.id.resultRecyclerView).setHasFixedSize(true)

        posterAdapter = MultiTypeAdapter()
        posterAdapter?.register(PosterItem::class.java, PosterBinder().setParams("1", userInfo))
        posterAdapter?.items = posterItems
        findViewById<NestScrollRecyclerView>(R.id.resultRecyclerView).adapter = posterAdapter
    }

    override fun afterInit() {
        super.afterInit()

        // Both touch listeners return false, so the touch still reaches the scrolling views after
        // the keyboard is hidden.
        findViewById<NestScrollRecyclerView>(R.id.resultRecyclerView).setOnTouchListener { _, _ ->
            hideKeyboard()
            false
        }
        findViewById<NestedScrollView>(R.id.scrollView).setOnTouchListener { _, _ ->
            hideKeyboard()
            false
        }
        findViewById<TextView>(R.id.btnCancel).setOnClickListener {// 取消按钮

            finish()
        }
        findViewById<FlowTagLayout>(R.id.flowTagLayout).setOnTagClickListener { parent, view, position ->
            // 点击热搜标签

            hideKeyboard()
            // A tapped tag becomes the keyword. saveKeywordAndSearch then saves it as a new record,
            // reloads the tags and searches.
            keyword=hotTips[position].key
            setTextAndSelectEnd(findViewById<EditText>(R.id.etSearch), keyword)
            saveKeywordAndSearch(keyword!!)
        }
        findViewById<ImageView>(R.id.ivCancel).setOnClickListener {// 清空搜索框

            findViewById<EditText>(R.id.etSearch).setText("")
        }
        // Returns false below, so the keyboard's own handling of the action still runs.
        findViewById<EditText>(R.id.etSearch).setOnEditorActionListener { v, actionId, event ->

            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val s = v.text.toString()
                    // Trims every char with code 0x20 or lower from both ends; for example "  cat
                    // " gives first=2 and end=4, so the keyword is "cat".
                    var first = 0
                    var end = s.length - 1
                    var flag = false
                    // While flag is false the scan moves forward from the front; the first visible
                    // char sets flag, and the scan then moves back from the end until it meets
                    // another visible char. For "   ", first reaches 3, which is past end=2, and
                    // the result is empty; for "", end is -1 and the loop never runs.
                    while (first <= end) {
                        val c = s[if (!flag) first else end]
                        if (c.code <= 0x20) {
                            if (!flag) {
                                ++first
                            } else {
                                --end
                            }
                        } else if (!flag) {
                            flag = true
                        } else {
                            break
                        }
                    }
                    keyword = s.subSequence(first, end + 1).toString()
                    Logger.e("searchText", "searchText:" + TextUtils.isEmpty(keyword))

                    // For an empty keyword the screen returns to the tag view: both result panels
                    // are hidden and the tags are reloaded.
                    if (TextUtils.isEmpty(keyword)) {
                        findViewById<ImageView>(R.id.ivCancel).visibility = View.GONE
                        ToastUtil.show(this@SearchPosterActivity, "请输入您要搜索的内容")
                        findViewById<LinearLayout>(R.id.llResult).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llNoSearchResult).visibility = View.GONE
                        loadHotTips()
                    } else {
                        hideKeyboard()
                        // Search has no paging, so isRefresh here only selects which of the two
                        // codes is sent.
                        requestSearchPosters(true)
                    }
                }
            }
            false
        }
        findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Repeats the trim used by the keyboard action, and each change that leaves non-empty
            // trimmed text sends a new search request.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // Shown first and hidden again below if the trimmed text turns out to be empty.
                findViewById<ImageView>(R.id.ivCancel).visibility = View.VISIBLE
                // This shadows the CharSequence parameter with its String form.
                val s = s.toString()
                var first = 0
                var end = s.length - 1
                var flag = false
                while (first <= end) {
                    val c = s[if (!flag) first else end]
                    if (c.code <= 0x20) {
                        if (!flag) {
                            ++first
                        } else {
                            --end
                        }
                    } else if (!flag) {
                        flag = true
                    } else {
                        break
                    }
                }
                keyword= s.subSequence(first, end + 1).toString()
                Logger.e("searchText", "searchText:" + TextUtils.isEmpty(keyword))

                if (TextUtils.isEmpty(keyword)) {
                    findViewById<ImageView>(R.id.ivCancel).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llResult).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llNoSearchResult).visibility = View.GONE
                    loadHotTips()
                } else {
                    requestSearchPosters(true)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * 添加热搜记录
     */
    private fun saveKeywordAndSearch(searchItem: String) {
        // Empty input saves nothing and sends no search.
        if (!TextUtils.isEmpty(searchItem)) {
            val hotTip = HotPosterRecord()
            hotTip.key = searchItem
            // Each saved record is stamped with the current time in milliseconds.
            hotTip.createTime = System.currentTimeMillis()
            DatabaseManager.getInstance().saveHotPoster(hotTip)
            loadHotTips()

            requestSearchPosters(true)
        }
    }

    /**
     * 加载热搜记录
     */
    private fun loadHotTips() {
        // Asks for up to 10 of the most recent records.
        val tips = DatabaseManager.getInstance().getLatestHotPosters(10)
        // When no records come back, the old entries stay in hotTips and the tag section is only
        // hidden.
        if (ListUtils.sizeOf(tips)>0) {//有热搜记录

            findViewById<LinearLayout>(R.id.llHotSearch).visibility = View.VISIBLE
            this.hotTips.clear()
            this.hotTips.addAll(tips)
            searchTagAdapter?.notifyDataSetChanged()
        } else {//无热搜记录

            findViewById<LinearLayout>(R.id.llHotSearch).visibility = View.GONE
        }
    }

    /**
     * Reloading on resume also picks up records saved while the screen was in the background.
     */
    override fun onResume() {
        super.onResume()

        loadHotTips()
    }

    /**
     * Four columns for the base class's poster list.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {

        return GridLayoutManager(this, 4)
    }

    override fun setupAdapter(adapter: MultiTypeAdapter) {

        // The base list uses PosterCaseBinder, while search results use PosterBinder.
        adapter.register(PosterItem::class.java, PosterCaseBinder().setParams("1", userInfo))
    }

    override fun configureRecyclerView(recyclerView: RecyclerView) {
        super.configureRecyclerView(recyclerView)

        val spacing = DensityUtil.dp2px(this, 16f)
        // The span count of 4 has to match the column count from createLayoutManager.
        recyclerView.addItemDecoration(GridSpacingItemDecoration(4, spacing, true))
    }

    /**
     * A refresh sends page "0", which the reply handler treats as a reset.
     */
    override fun onRefreshData() {

        requestPosters(true)
    }

    /**
     * 开始加载更多
     */
    override fun onLoadMoreData() {

        // Load-more asks for the page after pageIndex.
        requestPosters(false)
    }

    override fun loadData() {
        super.loadData()
        showLoading()

        // The first load passes false, so it sends pageIndex + 1 rather than "0", and its reply
        // appends items without clearing the list.
        requestPosters(false)
    }

    /**
     * 获取搜索标签
     */
    private fun requestHotTags(isRefresh: Boolean) {

        val requestParams = HLRequestParamsEntity()
                .add("keywords", keyword)
                .build()
        HaloHttpClient.getInstance(this)
                .sendRequest(
                        2001,
                        4001,
                        if (isRefresh) 3001 else 3002,
                        5004,
                        REQUEST_HOT_TAG_DATA,
                        requestParams,
                        ApiConfig.COLLEGE_VIDEO_SEARCH_URL,
                        SearchVideoResultBean::class.java,
                        this
                )
    }

    /**
     * 获取搜索海报
     */
    private fun requestSearchPosters(isRefresh: Boolean) {

        // No paging parameters are sent, so each reply replaces the whole result grid.
        val requestParams = HLRequestParamsEntity()
                .add("cate", "1")
                .add("keyword", keyword)
                .build()
        // isRefresh only chooses between 3001 and 3002; the other numbers are passed through
        // unchanged.
        HaloHttpClient.getInstance(this)
                .sendRequest(
                        2001,
                        4001,
                        if (isRefresh) 3001 else 3002,
                        5004,
                        REQUEST_SEARCH_POSTER_DATA,
                        requestParams,
                        ApiConfig.SHARE_POSTER_URL,
                        PosterListBean::class.java,
                        this
                )
    }

    /**
     * 获取海报样式
     */
    private fun requestPosters(isRefresh: Boolean) {

        // For example, with pageIndex at 1 a load-more sends page "2"; a refresh always sends "0".
        val requestParams = HLRequestParamsEntity()
                .add("page", if (isRefresh) "0" else "${pageIndex + 1}")
                .add("per_page", "$pageSize")
                .add("cate", "1")
                .build()
        HaloHttpClient.getInstance(this)
                .sendRequest(
                        2001,
                        4001,
                        if (isRefresh) 3001 else 3002,
                        5004,
                        REQUEST_POSTER_DATA,
                        requestParams,
                        ApiConfig.SHARE_POSTER_URL,
                        PosterListBean::class.java,
                        this
                )
    }

    override fun onSuccess2(tag: String?, statusCode: Int, message: String?, baseBean: BaseHaloBean?) {
        super.onSuccess2(tag, statusCode, message, baseBean)

        when (tag) {
            // 热搜标签
            REQUEST_HOT_TAG_DATA -> {

            }
            // 搜索海报样式
            REQUEST_SEARCH_POSTER_DATA -> {
                // An iRet of "1" is treated as success, and any other value shows the server's
                // info text. The !! throws if the bean is null.
                if ("1".contentEquals(baseBean!!.iRet)) {
                    // A missing data block returns silently and leaves the panels as they were.
                    val data = (baseBean as PosterListBean).data ?: return
                    if (ListUtils.sizeOf(data.list)>0) {

                        findViewById<LinearLayout>(R.id.llNoSearchResult).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llResult).visibility = View.VISIBLE
                        // Clearing before adding makes a new search replace the old results
                        // instead of adding to them.
                        posterItems.clear()
                        posterItems.addAll(data.list)
                        posterAdapter?.notifyDataSetChanged()
                    } else {

                        findViewById<LinearLayout>(R.id.llResult).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llNoSearchResult).visibility = View.VISIBLE
                    }
                } else {

                    ToastUtil.show(this, baseBean.info)
                }
            }

            REQUEST_POSTER_DATA -> {

                // Called before the status check, so the loading view is hidden whether the
                // request succeeded or not.
                hideLoading()
                if ("1".contentEquals(baseBean!!.iRet)) {
                    val data = (baseBean as PosterListBean).data ?: return
                    // The page is read back from the request params stored on the reply, so each
                    // reply knows which page it answers. A reply for page "0" sets pageIndex to 1
                    // and clears the list; any other page increments pageIndex.
                    val page = baseBean.requestParamsEntity.paramsMap["page"]
                    if (page == "0") {
                        pageIndex = 1
                        clearItems()
                    } else {
                        pageIndex++
                    }
                    showPosters(data)
                } else {
                    ToastUtil.show(this, baseBean.info)
                }
            }
        }
    }

    /**
     * A total of 0 shows the empty state and adds nothing. Any other total appends the page's
     * items and then updates the refresh and load-more state.
     */
    private fun showPosters(data: PosterListBeanData) {
        when (data.total) {
            0 -> {
                // Ends the refresh even when the list is empty, so the pull-to-refresh indicator
                // does not stay visible.
                stateLayout.showState(R.string.please_wait, R.drawable.none_poster, R.string.no_poster)
                finishRefreshing()
            }
            else -> {
                addItems(data.list)
                finishRefreshing()
                // Runs once the page size reaches the total.
                if (getPageSize() >= data.total) finishLoadingMore()
                // Notifies the base adapter after the items have been appended.
                notifyDataChanged()
            }
        }
    }

    /**
     * Search replies are not matched here, so for that tag neither the error display nor the base
     * handling runs.
     */
    override fun onComplete2(tag: String?, statusCode: Int, message: String?, baseBean: BaseHaloBean?) {

        when (tag) {
            // 热搜标签、海报样式
            REQUEST_HOT_TAG_DATA, REQUEST_POSTER_DATA -> {
                // Only hot-tag and poster-list requests reach here. With a page size above 0, the
                // error is shown and a delayed refresh is scheduled instead of the base handling,
                // which runs only when the page size is 0.
                if (getPageSize() > 0) {
                    // Shows the error from the status code and message, then ends the refresh with
                    // a failed result.
                    showError(statusCode, message)
                    finishRefreshingWithResult(false)
                } else {
                    super.onComplete2(tag, statusCode, message, baseBean)
                }
            }
        }
    }
}
