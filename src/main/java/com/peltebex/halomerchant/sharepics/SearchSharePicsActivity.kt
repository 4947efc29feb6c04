/*
 * Runs a search screen for share pictures. With no keyword it asks the server for hot tags and
 * shows them next to the locally stored search history. Each non-empty edit of the search box
 * sends a list request for the current keyword. Tag and list responses come back through
 * onSuccess2 and onComplete2 and are routed by their request key; a list response is shown only if
 * its keyword still matches the box. Results are rebuilt into one shared Items list, shown in a
 * two-column grid whose first cell is a full-width header.
 */
package com.peltebex.halomerchant.sharepics

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.common.log.Logger
import com.peltebex.app.listener.ClickListener
import com.peltebex.app.util.DensityUtil
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.HaloMerchantApplication
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.article.adapter.SearchTagAdapter
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.greendao.entity.PicRecord
import com.peltebex.halomerchant.greendao.manager.DatabaseManager
import com.peltebex.halomerchant.sharepics.adapter.SearchHistoryAdapter
import com.peltebex.halomerchant.sharepics.bean.ShareListBean
import com.peltebex.halomerchant.sharepics.bean.SharePicsItem
import com.peltebex.halomerchant.sharepics.bean.SharePicsMarker
import com.peltebex.halomerchant.sharepics.bean.ShareTagListBean
import com.peltebex.halomerchant.sharepics.adapter2.SharePicsListAdapter
import com.peltebex.halomerchant.sharepics.adapter2.SharePicsSearchHeaderAdapter

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_share_pics_search.*

import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import library.ui.util.ListUtils

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class SearchSharePicsActivity : HaloBaseHttpAppActivity() {

    companion object {
        /**
         * Request keys sent with each call and matched in onSuccess2 and onComplete2 to tell tag
         * responses from list responses.
         */
        private const val TAG_REQUEST_KEY = "request_share_tag"
        private const val LIST_REQUEST_KEY = "request_share_list"

        @JvmStatic
        fun startActivity(context: Context) {
            // The caller must pass an Activity, because the slide transition below is applied by
            // casting the context.
            context.startActivity(Intent(context, SearchSharePicsActivity::class.java))
            (context as Activity).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }

    /**
     * The adapter is bound to this exact Items instance in initView, and updateResultList changes
     * it in place, so the reference must not be replaced.
     */
    private var multiTypeAdapter = MultiTypeAdapter()
    private var items = Items()
    //分享图片
    private var shareListBean: ShareListBean? = null
    private var shareTagBean: ShareTagListBean? = null
    //热门标签
    private var hotTags = ArrayList<String>()
    /**
     * The tag adapter holds the hotTags list itself; onSuccess2 clears and refills that list in
     * place and then notifies, so it must not be reassigned.
     */
    private var hotTagAdapter = SearchTagAdapter(this, hotTags)
    //每页显示数量
    private var perPage = 1000
    //当前页数
    private var page = 0
    /**
     * Holds the keyword of the newest search; requestShareList sends it, and onSuccess2 compares
     * it with the keyword echoed in a response to drop stale results.
     */
    private var searchKeyword = ""
    //历史记录
    private val searchRecords = arrayListOf<PicRecord>()
    /**
     * Nullable because it is only created in initView; reloadSearchHistory can run before that
     * without failing.
     */
    private var recordAdapter: SearchHistoryAdapter? = null


    override fun initParams(bundle: Bundle?) {
        setContentView(R.layout.activity_share_pics_search)
    }

    override fun initView() {
        recordAdapter = SearchHistoryAdapter(this, searchRecords)
        listPicRecord.setAdapter(recordAdapter)
        val gridManager = GridLayoutManager(this, 2)
        // Position 0 takes both spans because updateResultList always puts a SharePicsMarker
        // header there; every result after it takes one of the two columns.
        gridManager.spanSizeLookup = HeaderSpanSizeLookup()
        recyclerPicView.layoutManager = gridManager
        recyclerPicView.itemAnimator = DefaultItemAnimator()
        recyclerPicView.setHasFixedSize(true)
        //注册
        multiTypeAdapter.register(SharePicsItem::class.java, SharePicsListAdapter())
        multiTypeAdapter.register(SharePicsMarker::class.java, SharePicsSearchHeaderAdapter())
        //链接
        multiTypeAdapter.items = items
        //设置横竖间隔
        val itemDecoration = ShareSearchDecoration(this,
                DensityUtil.dp2px(this, 20f),
                DensityUtil.dp2px(this, 15f),
                DensityUtil.dp2px(this, 15f), R.color.white)

        recyclerPicView.addItemDecoration(itemDecoration)
        recyclerPicView.adapter = multiTypeAdapter
        ftl_hot.setAdapter(hotTagAdapter)
        // The screen opens on the hot tag panel with the result grid hidden until text is typed.
        showHotTagPanel()
    }

    override fun afterInit() {
        super.afterInit()
        // Both touch listeners only dismiss the keyboard and return false, so the touch is not
        // consumed and scrolling still works.
        scrollPicView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                hideKeyboard()
                return false
            }
        })
        recyclerPicView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                hideKeyboard()
                return false
            }
        })

        btnCancel.setOnClickListener {
            finish()
        }

        ivCancel.setOnClickListener {
            etSearch.setText("")
        }

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Each change with non-empty text sends a new request, with no delay, so several can
            // be in flight while typing; the keyword check in onSuccess2 keeps only the one
            // matching the box. This path stores the text untrimmed, unlike the search key action
            // below.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //搜索内容监听
                ivCancel.visibility = View.VISIBLE
                searchKeyword = s.toString()
                if (!TextUtils.isEmpty(s.toString())) {
                    requestShareList(true)
                    showResultGrid()
                } else {
                    llNoSearchResult.visibility = View.GONE
                    ivCancel.visibility = View.GONE
                    showHotTagPanel()
                    hideLoading()
                }

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // Every branch returns false, so the search action is never reported as consumed. Text
        // that is blank after trimming shows a toast and the history instead of searching.
        etSearch.setOnEditorActionListener { v, action, _ ->
            if (action == EditorInfo.IME_ACTION_SEARCH) {
                searchKeyword = v.text.toString().trim { it <= ' ' }
                Logger.e("searchText", "searchText:" + TextUtils.isEmpty(searchKeyword))
                if (TextUtils.isEmpty(searchKeyword)) {
                    ivCancel.visibility = View.GONE
                    ToastUtil.show(this, "请输入您要搜索的内容")
                    llNoSearchResult.visibility = View.GONE
                    reloadSearchHistory()
                    false
                } else {
                    hideKeyboard()
                    requestShareList(true)
                    false
                }
            } else {
                false
            }
        }

        ftl_hot.setOnTagClickListener { _, _, position ->
            setTextAndSelectEnd(etSearch, hotTags[position])
            saveSearchHistory(hotTags[position])
        }

        imageHistoryDelete.setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View?) {
                confirmClearHistory()
            }
        })

        // searchKeyword is assigned first because saveSearchHistory ends with requestShareList,
        // which sends searchKeyword rather than its own argument.
        listPicRecord.setOnItemClickListener { _, _, position, _ ->
            searchKeyword = searchRecords[position].key
            setTextAndSelectEnd(etSearch, searchKeyword)
            saveSearchHistory(searchKeyword)
        }

    }

    /**
     * 清空全部记录
     */
    private fun confirmClearHistory() {
        // autoDismiss(false) means neither button closes the dialog by itself: the positive
        // callback dismisses after deleting, the negative one uses DismissClickListener.
        MaterialDialog.Builder(this)
                .titleColorRes(R.color.app_theme_main_color)
                .contentColorRes(R.color.app_theme_main_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .title("确定要删除历史记录吗")
                .positiveText("确定")
                .negativeText("取消").positiveColorRes(R.color.app_theme_main_color)
                .negativeColorRes(R.color.app_theme_main_color)
                .onPositive(MaterialDialog.SingleButtonCallback { dialog, _ ->
                    DatabaseManager.getInstance().deleteAllPicRecords()
                    // After deleting all records the reload finds none and hides the history
                    // section.
                    reloadSearchHistory()
                    dialog.dismiss()
                }).onNegative(DismissClickListener).build().show()
    }

    /**
     * 得到搜索历史记录
     */
    private fun reloadSearchHistory() {
        // Reads every stored record. When none exist only the container is hidden; searchRecords
        // keeps its old entries until the next non-empty load.
        val listRecord = DatabaseManager.getInstance().allPicRecords
        if (ListUtils.sizeOf(listRecord) > 0) {
            llSearPicHistory.visibility = View.VISIBLE
            searchRecords.clear()
            searchRecords.addAll(listRecord)
            recordAdapter?.notifyDataSetChanged()
        } else {
            llSearPicHistory.visibility = View.GONE
        }
    }

    /**
     * 存储历史搜索记录
     */
    private fun saveSearchHistory(s: String) {
        // Empty keywords are not stored. Otherwise the record gets the current time, the visible
        // history is reloaded, and a fresh list request is sent with searchKeyword.
        if (!TextUtils.isEmpty(s)) {
            val record = PicRecord()
            record.key = s
            record.timestamp = System.currentTimeMillis()
            DatabaseManager.getInstance().savePicRecord(record)
            reloadSearchHistory()
            requestShareList(true)
        }
    }

    /**
     * Shows loading, then fetches results if a keyword is already set, or the hot tags if not.
     */
    override fun loadData() {
        super.loadData()
        showLoading()
        if (!TextUtils.isEmpty(searchKeyword)) {
            requestShareList(true)
        } else {
            requestShareTags(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads history each time the screen returns so that records saved elsewhere appear.
        reloadSearchHistory()
    }

    /**
     * 搜索下拉列表显示
     */
    private fun showResultGrid() {
        recyclerPicView.visibility = View.VISIBLE
        ll_hot.visibility = View.GONE
    }

    /**
     * 热门面板显示
     */
    private fun showHotTagPanel() {
        recyclerPicView.visibility = View.GONE
        ll_hot.visibility = View.VISIBLE
    }

    /**
     * 列表请求
     */
    private fun requestShareList(isRefresh: Boolean) {
        // A refresh always asks for page 0; otherwise page + 1. For a refresh with keyword "cat"
        // the params are isRefresh=1, page=0, per_page=1000, keyword=cat. page is never advanced
        // here, and with perPage at 1000 one page holds the whole result.
        val entity = HLRequestParamsEntity()
                .add("isRefresh", if (isRefresh) "1" else "0")
                .add("page", if (isRefresh) "0" else (page + 1).toString())
                .add("per_page", perPage.toString())
                .add("keyword", searchKeyword)
                .build()
        // Only the third argument depends on isRefresh; the key and result class let onSuccess2
        // route and cast the response, with this activity as the listener.
        HaloHttpClient.getInstance(this).sendRequest(
                2001,
                4001,
                if (isRefresh) 3001 else 3002,
                5002,
                LIST_REQUEST_KEY,
                entity,
                ApiConfig.SHARE_IMAGES_URL,
                ShareListBean::class.java,
                this)
    }

    /**
     * 标签请求
     */
    private fun requestShareTags(isRefresh: Boolean) {
        val entity = HLRequestParamsEntity()
                .add("isRefresh", if (isRefresh) "1" else "0")
                .build()
        HaloHttpClient.getInstance(this).sendRequest(
                2001,
                4001,
                if (isRefresh) 3001 else 3002,
                5002,
                TAG_REQUEST_KEY,
                entity,
                ApiConfig.SHARE_IMAGES_KEYWORDS_URL,
                ShareTagListBean::class.java,
                this)
    }

    /**
     * Both branches treat iRet "1" as success; any other value shows the server's info text and
     * the no-network view.
     */
    override fun onSuccess2(tag: String?, statusCode: Int, message: String?, baseHaloBean: BaseHaloBean?) {
        super.onSuccess2(tag, statusCode, message, baseHaloBean)
        when (tag) {
            //搜索框热门标签
            TAG_REQUEST_KEY -> {
                hideLoading()
                if ("1".contentEquals(baseHaloBean!!.iRet)) {
                    shareTagBean = baseHaloBean as ShareTagListBean
                    shareTagBean?.let {
                        it.data?.let {
                            if (ListUtils.sizeOf(it.list) > 0) {
                                llHotTagSearch.visibility = View.VISIBLE
                                hotTags.clear()
                                // Copies the tag list into hotTags in place so the bound adapter
                                // sees the new tags, then history is reloaded only when data is
                                // non-null.
                                hotTags.addAll(shareTagBean!!.data.list)
                                hotTagAdapter.notifyDataSetChanged()
                            } else {
                                llHotTagSearch.visibility = View.GONE
                            }
                            reloadSearchHistory()
                        }
                    }
                } else {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), baseHaloBean.info)
                    showNoNetwork()
                }
            }
            //列表标签
            LIST_REQUEST_KEY -> {
                if ("1".contentEquals(baseHaloBean!!.iRet)) {
                    shareListBean = baseHaloBean as ShareListBean
                    // Drops stale responses: after typing "ca" then "cat", a late reply for "ca"
                    // no longer equals searchKeyword "cat" and is ignored.
                    if (searchKeyword == shareListBean!!.requestParamsEntity.paramsMap.get("keyword")) {
                        updateResultList()
                    }
                } else {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), baseHaloBean.info)
                    showNoNetwork()
                }
            }
        }
    }


    /**
     * Runs for both keys; a list completion also hides the hot panel and both hide the no-result
     * view.
     */
    override fun onComplete2(tag: String?, statusCode: Int, message: String?, baseHaloBean: BaseHaloBean?) {
        super.onComplete2(tag, statusCode, message, baseHaloBean)
        when (tag) {
            TAG_REQUEST_KEY -> {
                llNoSearchResult.visibility = View.GONE
            }
            LIST_REQUEST_KEY -> {
                ll_hot.visibility = View.GONE
                llNoSearchResult.visibility = View.GONE
            }
        }
    }

    /**
     * Stateless span rule for the two-column grid, matched to the header that updateResultList
     * places at index 0.
     */
    private class HeaderSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (position == 0)
                2
            else
                1
        }
    }

    /**
     * 根据请求结果更新列表
     */
    private fun updateResultList() {
        // The header is always re-added first. An empty result leaves only the header plus the
        // no-result view, and loading is hidden only when results exist.
        items.clear()
        items.add(SharePicsMarker())
        if (shareListBean!!.data.list.size == 0) {
            llNoSearchResult.visibility = View.VISIBLE
            multiTypeAdapter.notifyDataSetChanged()
        } else {
            llNoSearchResult.visibility = View.GONE
            items.addAll(shareListBean!!.data.list)
            multiTypeAdapter.notifyDataSetChanged()
            hideLoading()
        }
    }

    //点击后关闭弹框
    internal object DismissClickListener : MaterialDialog.SingleButtonCallback {
        /**
         * A stateless shared callback that only closes the dialog, used for the cancel button.
         */
        override fun onClick(materialDialog: MaterialDialog, dialogAction: DialogAction) {
            materialDialog.dismiss()
        }
    }

}
