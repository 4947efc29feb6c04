/*
 * Shows a two-column grid of photos for one case, identified by the id and title given to start.
 * loadData reads both extras, sets the title, and sends the first request through the load-more
 * path (refresh false). That request asks for page pageIndex + 1, and its response increments
 * pageIndex instead of clearing the grid. Pull-to-refresh sends page "0", and that response clears
 * the grid and resets pageIndex to 1. onComplete2 keeps the photos already shown when a request
 * fails.
 */
package com.peltebex.halomerchant.casereduction

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.peltebex.app.util.DensityUtil
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity
import com.peltebex.halomerchant.casereduction.bean.CaseReductionBean
import com.peltebex.halomerchant.casereduction.bean.CaseTypeItem
import com.peltebex.halomerchant.casereduction.binder.CaseTypeBinder
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.decoration.GridSpacingItemDecoration

import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient

import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class CaseTypeListActivity : HaloBaseRecyclerActivity() {
    companion object {
        private const val GOOD_ID_KEY: String = "good_id"

        private const val REDUCTION_LIST_TAG: String = "request_reduction_data_list"

        private const val GOOD_TITLE_KEY = "good_title"
        @JvmStatic
        fun start(context: Context, goodId: String, goodTitle: String) {
            val intent = Intent(context, CaseTypeListActivity::class.java)
            intent.putExtra(GOOD_ID_KEY, goodId)
            intent.putExtra(GOOD_TITLE_KEY, goodTitle)
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }

    override fun initParams(bundle: Bundle?) {
        setContentView(R.layout.activity_case_type_list)
    }

    override fun setupAdapter(adapter: MultiTypeAdapter?) {
        adapter?.register(CaseTypeItem::class.java, CaseTypeBinder() as ItemViewBinder<CaseTypeItem, *>)
    }

    override fun configureRecyclerView(recyclerView: RecyclerView?) {
        super.configureRecyclerView(recyclerView)
        val spanCount = 2
        val spacing = DensityUtil.dp2px(this, 16f)
        val includeEdge = true
        recyclerView?.addItemDecoration(GridSpacingItemDecoration(spanCount, spacing, includeEdge))
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this, 2)
    }

    /**
     * Set in loadData before the first request and sent as goods_id; it is null if the intent
     * lacks the extra.
     */
    private var goodId: String? = null

    override fun onRefreshData() {
        requestList(true)
    }

    override fun onLoadMoreData() {
        requestList(false)
    }

    override fun loadData() {
        super.loadData()
        goodId = intent.getStringExtra(GOOD_ID_KEY)
        val goodTitle = intent.getStringExtra(GOOD_TITLE_KEY)
        centerTitleView.text = "《${goodTitle}》实景照片"
        showLoading()
        // Passing false means the first page number comes from pageIndex + 1, not from "0".
        requestList(false)
    }


    /**
     * A refresh asks for page "0"; otherwise it asks for pageIndex + 1. onSuccess2 reads the
     * echoed "page" value to choose between resetting and appending.
     */
    private fun requestList(refresh: Boolean) {
        val paramsEntity = HLRequestParamsEntity()
                .add("page", if (refresh) "0" else (pageIndex + 1).toString())
                .add("per_page", "" + pageSize)
                .add("goods_id", goodId)
                .build()
        HaloHttpClient.getInstance(this)
                .sendRequest(2001, 4001, if (refresh) 3001 else 3002, 5002
                        , REDUCTION_LIST_TAG, paramsEntity, ApiConfig.CASE_RECOVER_SAVE_URL, CaseReductionBean::class.java, this)

    }

    override fun onSuccess2(flag: String?, responseCode: Int, response: String?, baseBean: BaseHaloBean?) {
        super.onSuccess2(flag, responseCode, response, baseBean)
        when (flag) {
            REDUCTION_LIST_TAG -> {
                // The loading view is hidden for every response on this tag, whatever iRet says.
                hideLoading()
                if ("1" == baseBean!!.iRet) {
                    val reductionBean = baseBean as CaseReductionBean
                    // A null data block returns before pageIndex or the grid change.
                    val data = reductionBean.data ?: return
                    // For example, a refresh response with page "0" sets pageIndex to 1 and
                    // empties the grid; the next load-more then asks for "2".
                    if ((baseBean.requestParamsEntity.paramsMap["page"] as String?) == "0") {
                        pageIndex = 1
                        clearItems()
                    } else {
                        pageIndex += 1
                    }
                    showList(reductionBean)
                } else {
                    ToastUtil.showToast(this, baseBean.info)
                }
            }
        }
    }

    /**
     * When the total is 0, the empty view with its own image and message is shown and the refresh
     * is ended. Otherwise the new photos are appended.
     */
    private fun showList(reduction: CaseReductionBean) {
        if (reduction.data.total == 0) {
            stateLayout.showEmptyView("", R.drawable.none_casereduction, "该案例还没有实景照片哦")
            finishRefreshing()
            return
        }
        addItems(reduction.data.list)
        finishRefreshing()
        // Runs once the page size reaches the server total.
        if (getPageSize() >= reduction.data.total) {
            finishLoadingMore()
        }
        notifyDataChanged()
    }

    override fun onComplete2(flag: String?, responseCode: Int, response: String?, baseBean: BaseHaloBean?) {
        when (flag) {
            REDUCTION_LIST_TAG -> {
                // With a page size above 0, an error keeps the photos and only reports the failure.
                if (getPageSize() > 0) {
                    showError(responseCode, response)
                    finishRefreshingWithResult(false)
                } else {
                    super.onComplete2(flag, responseCode, response, baseBean)
                }
            }
        }
    }

}
