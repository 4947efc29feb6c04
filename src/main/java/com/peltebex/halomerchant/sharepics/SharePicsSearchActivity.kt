/*
 * Provides the search screen for share posters. With an empty search field it shows hot tags
 * loaded from the keywords endpoint. With text in the field it shows a two-column grid of matching
 * posters, and it sends a new request on each change. Both requests report back through
 * onSuccess2, and the tag passed with each request picks the branch that handles it. A list
 * response is shown only if the keyword it was sent with still equals the current text, so a reply
 * for an older keystroke is dropped. Tapping a hot tag writes that tag into the search field,
 * which starts the same search path as typing.
 */
package com.peltebex.halomerchant.sharepics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.peltebex.app.util.DensityUtil
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.HaloMerchantApplication
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.article.adapter.SearchTagAdapter
import com.peltebex.halomerchant.sharepics.bean.SharePicsMarker
import com.peltebex.halomerchant.sharepics.bean.ShareListBean
import com.peltebex.halomerchant.sharepics.bean.SharePicsItem
import com.peltebex.halomerchant.sharepics.bean.ShareTagListBean
import com.peltebex.halomerchant.sharepics.adapter2.SharePicsSearchHeaderAdapter
import com.peltebex.halomerchant.sharepics.adapter2.SharePicsListAdapter

import kotlinx.android.synthetic.main.activity_share_pics_search.*

import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import library.view.flowtag.FlowTagLayout
import library.view.flowtag.OnTagClickListener

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 分享海报-搜索 类
 */
class SharePicsSearchActivity : HaloBaseHttpAppActivity() {

    /**
     * 列表适配器
     */
    private var adapter = MultiTypeAdapter()
    /**
     * 列表数据
     */
    private var items = Items()
    /**
     * 热门标签列表
     */
    private var tags = ArrayList<String>()
    /**
     * 标签适配器
     */
    private var tagAdapter = SearchTagAdapter(this, tags)
    /**
     * 列表数据
     */
    private lateinit var shareListBean: ShareListBean
    /**
     * 标签数据
     */
    private lateinit var shareTagListBean: ShareTagListBean
    /**
     * 搜索内容
     */
    private var keyword = ""

    /**
     * The two keys must differ, because the when in onSuccess2 runs only the first branch whose
     * key equals the returned tag.
     */
    private val requestShareListKey = "request_share_list"
    private val requestShareTagKey = "request_share_tag"

    /**
     * 页码
     */
    private var pageIndex: Int = 0
    /**
     * 每页数量
     */
    private var perPage: Int = 1000

    companion object SharePicsSearchCompanion {
        @JvmStatic
        fun launch(context: Context) {
            // The intent carries no extras, so the screen always opens with an empty keyword and
            // starts on the hot tag view.
            context.startActivity(Intent(context, SharePicsSearchActivity().javaClass))
        }
    }

    /**
     * The synthetic view properties used in initView, such as recyclerview, et_search and ftl_hot,
     * resolve against this layout.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_share_pics_search)
    }

    /**
     * 初始化
     */
    override fun initView() {
        tv_back.setOnClickListener { finish() }
        val layoutManager: GridLayoutManager = GridLayoutManager(this, 2)
        // The lookup gives position 0, which holds the SharePicsMarker header, both columns, and
        // each later position one column.
        layoutManager.spanSizeLookup = SharePicsSearchSpanSizeLookup()
        recyclerview.setLayoutManager(layoutManager)
        recyclerview.setItemAnimator(DefaultItemAnimator())
        recyclerview.setHasFixedSize(true)
        // Every entry in items must be an instance of one of these two registered classes, or the
        // adapter has no binder for it.
        adapter.register(SharePicsItem().javaClass, SharePicsListAdapter())
        adapter.register(SharePicsMarker().javaClass, SharePicsSearchHeaderAdapter())
        // The adapter keeps this same Items instance, so updateSearchResults changes it in place
        // and only calls notifyDataSetChanged, without calling setItems again.
        adapter.setItems(items)
        recyclerview.addItemDecoration(ShareSearchDecoration(this, DensityUtil.dp2px(this, 20f), DensityUtil.dp2px(this, 15f), DensityUtil.dp2px(this, 15f), R.color.white))
        recyclerview.setAdapter(adapter)
        // tagAdapter was built around the same tags list that onSuccess2 clears and refills in
        // place.
        ftl_hot.setAdapter(tagAdapter)
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Each change to non-empty text sends a fresh page-0 request. Replies can arrive
                // out of order, and onSuccess2 handles that by comparing keywords.
                keyword = charSequence.toString()
                if (!TextUtils.isEmpty(keyword)) {
                    //有内容=显示搜索结果
                    requestShareList(true)
                    showSearchResults()
                } else {
                    // Clearing the text hides any spinner left by a list request that is still
                    // running; when that reply arrives, the keyword check in onSuccess2 drops it.
                    showHotTags()
                    //无内容=显示热搜标签
                    hideLoading()
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        // The screen starts in hot tag mode, to match the empty keyword.
        showHotTags()
        ftl_hot.setOnTagClickListener(object : OnTagClickListener {
            override fun onTagClick(flowTagLayout: FlowTagLayout, view: View, i: Int) {
                // setText fires onTextChanged, so tapping a tag runs the search. setSelection then
                // moves the cursor to the end of the inserted tag.
                et_search.setText(tags[i])
                et_search.setSelection(tags[i].length)
            }
        })
    }

    override fun loadData() {
        super.loadData()
        // A non-empty keyword reloads its results, and an empty one loads the hot tags.
        if (!TextUtils.isEmpty(keyword)) {
            requestShareList(true)
        } else {
            requestShareTag(true)
        }
    }

    /**
     * 显示搜索结果
     */
    private fun showSearchResults() {
        recyclerview.setVisibility(View.VISIBLE)
        ll_hot.setVisibility(View.GONE)
    }

    /**
     * 显示热搜标签
     */
    private fun showHotTags() {
        recyclerview.setVisibility(View.GONE)
        ll_hot.setVisibility(View.VISIBLE)
    }

    /**
     * 请求列表
     */
    private fun requestShareList(isRefresh: Boolean) {
        showLoading()
        val entity = HLRequestParamsEntity()
                .add("isRefresh", if (isRefresh) "1" else "0")
                .add("page", if (isRefresh) "0" else (pageIndex + 1).toString())
                .add("per_page", perPage.toString())
                .add("keyword", keyword)
                .build()
        // requestShareListKey comes back as the tag in onSuccess2 and selects the branch that
        // handles this response.
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, if (isRefresh) 3001 else 3002, 5002, requestShareListKey, entity, ApiConfig.SHARE_IMAGES_URL, ShareListBean::class.java, this)
    }

    /**
     * 请求热门标签/热搜
     */
    private fun requestShareTag(isRefresh: Boolean) {
        showLoading()
        val entity = HLRequestParamsEntity()
                .add("isRefresh", if (isRefresh) "1" else "0")
                .build()
        // The tag request sends no paging or keyword parameters, only the refresh flag.
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, if (isRefresh) 3001 else 3002, 5002, requestShareTagKey, entity, ApiConfig.SHARE_IMAGES_KEYWORDS_URL, ShareTagListBean::class.java, this)
    }

    override fun onComplete2(tag: String?, httpCode: Int, body: String?, bean: BaseHaloBean?) {
        super.onComplete2(tag, httpCode, body, bean)
    }

    override fun onSuccess2(tag: String?, httpCode: Int, body: String?, bean: BaseHaloBean?) {
        super.onSuccess2(tag, httpCode, body, bean)
        when (tag) {
            requestShareListKey -> {
                // An iRet of "1" marks success. Any other value shows the server's info text and
                // the no-network state.
                if ("1" == bean?.iRet) {
                    shareListBean = bean as ShareListBean
                    // The keyword is read back from the request's own parameters. Example: the
                    // user types "ab" and then "abc", and the "ab" reply arrives late; "ab" does
                    // not equal "abc", so that reply is ignored and the spinner stays up until the
                    // "abc" reply arrives.
                    if (keyword == shareListBean.requestParamsEntity.paramsMap["keyword"]) {
                        updateSearchResults()
                    }
                } else {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), bean!!.info)
                    showNoNetwork()
                }
            }
            requestShareTagKey -> {
                if ("1" == bean?.iRet) {
                    shareTagListBean = bean as ShareTagListBean
                    // The list is cleared and refilled in place, not replaced, because tagAdapter
                    // holds a reference to this exact list.
                    tags.clear()
                    tags.addAll(shareTagListBean.data.list)
                    tagAdapter.notifyDataSetChanged()
                    hideLoading()
                } else {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), bean!!.info)
                    showNoNetwork()
                }
            }
        }
    }

    /**
     * Rebuilds the grid from the latest accepted response. The header marker is always added
     * first, so even zero results leave one item, with the empty-state image and text shown over
     * it.
     */
    private fun updateSearchResults() {
        items.clear()
        items.add(SharePicsMarker())
        if (shareListBean.data.list.size == 0) {
            //无数据
            adapter.notifyDataSetChanged()
            showStateMessage(R.drawable.none_share, "无搜索结果")
        } else {
            items.addAll(shareListBean.data.list)
            adapter.notifyDataSetChanged()
            hideLoading()
        }
    }
}
