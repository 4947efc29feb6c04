/*
 * Shows a paged list of likes on one case, identified by the id passed to start. The first load,
 * pull-to-refresh and load-more all call requestPraises. The answer comes back to onSuccess2 or
 * onComplete2 under requestPraiseTag. The page number recorded on the returned request decides
 * whether the list is cleared and pageIndex reset to 1, or the page is appended and pageIndex
 * advanced. Loading more stops once the number of shown items reaches the server's total.
 */
package com.peltebex.halomerchant.personal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.personal.bean.WorkLikeBean
import com.peltebex.halomerchant.personal.bean.WorkLikeBeanData
import com.peltebex.halomerchant.personal.binder.PersonWorkPraise
import com.peltebex.halomerchant.personal.binder.PersonWorkPraiseBinder
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import me.drakeet.multitype.MultiTypeAdapter

/**
 *
 * @类描述 全部点赞
 */
class PersonWorkAllPraiseActivity : HaloBaseRecyclerActivity() {
    /**
     * start stores the case id under detailIdKey for setupContent to read. requestPraiseTag is
     * public and routes the list responses.
     */
    companion object LAUNCHER {
        private const val detailIdKey = "detail_id"
        const val requestPraiseTag = "request_dynamic_praise_data"
        @JvmStatic
        fun start(activity: Activity, detailId: String) {
            val intent = Intent(activity, PersonWorkAllPraiseActivity::class.java)
            intent.putExtra(detailIdKey, detailId)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }

    /**
     * Stays null until setupContent reads it from the intent; while it is null, requestPraises
     * sends nothing.
     */
    private var caseId: String? = null

    override fun initParams(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_base_smart_pull_to_refresh)
    }

    override fun setupAdapter(adapter: MultiTypeAdapter?) {
        adapter?.register(PersonWorkPraise::class.java, PersonWorkPraiseBinder())
    }

    override fun onRefreshData() {
        requestPraises(true)
    }

    override fun onLoadMoreData() {
        requestPraises(false)
    }

    override fun setupContent() {
        super.setupContent()
        this.caseId = intent.getStringExtra(detailIdKey)
        centerTitleView.text = "全部赞"
    }

    override fun loadData() {
        super.loadData()
        showLoading()
        requestPraises(false)
    }

    /**
     * A reset asks for page "0"; otherwise it asks for pageIndex + 1, so pageIndex 2 requests "3".
     */
    private fun requestPraises(isReset: Boolean) {
        if (caseId != null) {
            val params = HLRequestParamsEntity()
                    .add("page", if (isReset) "0" else (pageIndex + 1).toString())
                    .add("per_page", pageSize.toString())
                    .add("case_id", caseId)
                    .build()
            HaloHttpClient.getInstance(this)
                    .sendRequest(2001,
                            4002, requestPraiseTag, params,
                            ApiConfig.ARTISAN_LIKE_URL, WorkLikeBean::class.java, this)
        }
    }

    /**
     * An iRet of "1" counts as success; any other value shows the server's info text as a toast.
     */
    override fun onSuccess2(actionCode: String?, httpCode: Int, msg: String?, data: BaseHaloBean?) {
        super.onSuccess2(actionCode, httpCode, msg, data)
        when (actionCode) {
            requestPraiseTag -> {
                hideLoading()
                if ("1".contentEquals(data!!.iRet)) {
                    val bean = data as WorkLikeBean
                    // A success with null data returns here, after the loading view has already
                    // been hidden.
                    if (bean.data == null) return
                    // A reset is recognised from the page param stored on the returned request.
                    // Page "0" clears the items and sets pageIndex to 1, and any other page
                    // increments it.
                    val isReset = bean.requestParamsEntity.paramsMap["page"] == "0"
                    if (isReset) {
                        this.pageIndex = 1
                        clearItems()
                    } else {
                        this.pageIndex++
                    }
                    showPraises(bean.data)
                } else {
                    ToastUtil.show(this, data.info)
                }
            }
        }
    }

    /**
     * A total of 0 shows the "暂无点赞" empty state and returns before any items are added. Otherwise
     * the items are appended, and load-more is closed once getItemCount reaches total, for example
     * 20 shown of a total of 20.
     */
    private fun showPraises(bean: WorkLikeBeanData) {
        if (0 == bean.total) {
            this.stateLayout.showEmptyState(resources.getString(R.string.please_wait), R.drawable.img_none, "暂无点赞")
            return
        }
        val list = bean.list
        addItems(list)
        finishRefreshing()
        if (getItemCount() >= bean.total) {
            finishLoadingMore()
        }
        notifyDataChanged()
    }

    /**
     * If rows are already listed, a failed request keeps them, ends the refresh as failed and
     * shows the error; with an empty list the base class handles it.
     */
    override fun onComplete2(actionCode: String?, httpCode: Int, msg: String?, data: BaseHaloBean?) {
        when (actionCode) {
            requestPraiseTag -> {
                if (getItemCount() > 0) {
                    finishRefreshingWithResult(false)
                    showError(httpCode, msg)
                } else {
                    super.onComplete2(actionCode, httpCode, msg, data)
                }
            }
        }
    }
}
