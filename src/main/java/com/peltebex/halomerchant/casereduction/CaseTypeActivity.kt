/*
 * Shows a two-pane case catalog: a category list on the left, loaded once, and a two-column grid
 * of the chosen category's cases on the right. loadData requests the categories. On success the
 * first category is selected, its id goes into cateId, and its cases are requested. Tapping
 * another category replaces cateId and refreshes the grid. Both requests pass `this` as the
 * callback, so onSuccess2 and onComplete2 tell them apart by tag, and the status handed to start
 * is kept for the button that opens CaseReviewListActivity.
 */
package com.peltebex.halomerchant.casereduction

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.peltebex.app.listener.ClickListener
import com.peltebex.app.util.DensityUtil
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity
import com.peltebex.halomerchant.casereduction.a.CaseTypeAdapter
import com.peltebex.halomerchant.casereduction.bean.CaseLeftBean
import com.peltebex.halomerchant.casereduction.bean.CaseRightBean
import com.peltebex.halomerchant.casereduction.binder.CaseRightContent
import com.peltebex.halomerchant.casereduction.binder.CaseRightContentBinder
import com.peltebex.halomerchant.casereduction.binder.CaseTypeLeftTitle
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.decoration.GridSpacingItemDecoration
import com.peltebex.halomerchant.homepage.fragment.bean.CaseReductionStatus

import kotlinx.android.synthetic.main.activity_case_type.*

import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import library.ui.util.ListUtils

import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class CaseTypeActivity : HaloBaseRecyclerActivity() {
    companion object {
        private const val UP_STATUS_BEAN_KEY = "up_status_bean"

        private const val LEFT_LIST_TAG = "request_case_left_list"

        private const val RIGHT_LIST_TAG = "request_case_right_list"

        @JvmStatic
        fun start(context: Context, upStatusBenn: CaseReductionStatus) {
            val intent = Intent(context, CaseTypeActivity::class.java)
            intent.putExtra(UP_STATUS_BEAN_KEY, upStatusBenn)
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }

    override fun initParams(bundle: Bundle?) {
        setContentView(R.layout.activity_case_type)
    }

    private var multiTypeAdapter: MultiTypeAdapter? = null
    private var leftAdapter: CaseTypeAdapter? = null
    private var upStatus: CaseReductionStatus? = null
    private val leftItems = ArrayList<CaseTypeLeftTitle>()
    private var items2: Items = Items()
    /**
     * An empty id means no category is chosen yet; while it is empty, requestRightList sends
     * nothing and only ends the refresh.
     */
    private var cateId: String = ""
    override fun initView() {
        super.initView()
        initLeftMenu()
        // Sent as per_page, so one page carries up to 999 cases. For example, with a total of 30,
        // showRightList finds 999 ≥ 30 and closes load-more after the first page.
        pageSize = 999
    }

    override fun setupAdapter(adapter: MultiTypeAdapter?) {
        adapter?.register(CaseRightContent::class.java, CaseRightContentBinder() as ItemViewBinder<CaseRightContent, *>)
    }

    override fun configureRecyclerView(recyclerView: RecyclerView?) {
        super.configureRecyclerView(recyclerView)
        val spanCount = 2
        val spacing = DensityUtil.dp2px(this, 15f)
        val includeEdge = true
        // The span count of 2 has to match the two columns from createLayoutManager, or the
        // spacing is computed for the wrong column positions.
        recyclerView?.addItemDecoration(GridSpacingItemDecoration(spanCount, spacing, includeEdge))
    }

    override fun onRefreshData() {
        requestRightList(true)
    }

    override fun onLoadMoreData() {
        requestRightList(false)
    }

    fun initLeftMenu() {
        leftMenu.layoutManager = LinearLayoutManager(this)
        leftMenu.itemAnimator = DefaultItemAnimator()
        leftMenu.setHasFixedSize(true)
        leftAdapter = CaseTypeAdapter(this, leftItems)
        leftMenu.adapter = leftAdapter
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this, 2)
    }

    override fun afterInit() {
        super.afterInit()
        // cateId is set before requestRightList, which reads it. The transparent overlay shown
        // here is hidden in the RIGHT_LIST_TAG branch of onSuccess2.
        leftAdapter?.setOnItemClickListener(object : CaseTypeAdapter.OnItemClickListener {
            override fun onItemClick(data: CaseTypeLeftTitle) {
                cateId = data.id
                showTransparentLoading()
                requestRightList(true)
            }
        }
        )
        rightTitleView.setOnClickListener(object :
            ClickListener() {
            override fun onViewClick(v: View?) {
                // upStatus is filled in setupContent from the extra that start puts on the intent.
                upStatus?.let {
                    CaseReviewListActivity.start(this@CaseTypeActivity, it)
                }
            }
        })
    }

    override fun setupContent() {
        super.setupContent()
        centerTitleView.text = "案例分类"
        rightTitleView.text = "我上传的"
        // The non-null cast throws if the activity was opened without this extra, so it must be
        // opened through start.
        this.upStatus = intent.getSerializableExtra(UP_STATUS_BEAN_KEY) as CaseReductionStatus
    }

    override fun loadData() {
        super.loadData()
        // The loading view stays up until a right-list response reaches onSuccess2, which switches
        // to the content view.
        mCaseStateLayout.showLoadingView()
        requestLeftList(true)
    }

    private fun requestLeftList(refresh: Boolean) {
        val paramsEntity = HLRequestParamsEntity()
                .build()
        // Same call shape as the right-list request, but with no parameters; the third argument
        // still switches on refresh.
        HaloHttpClient.getInstance(this)
                .sendRequest(2001, 4001, if (refresh) 3001 else 3002, 5002
                        , LEFT_LIST_TAG, paramsEntity, ApiConfig.CASE_RECOVER_STYLE_URL, CaseLeftBean::class.java, this)

    }

    private fun requestRightList(refresh: Boolean) {
        if (cateId.isEmpty()) {
            finishRefreshingAfter(0)
            return
        }
        // A refresh asks for page "0"; otherwise it asks for pageIndex + 1. For example, after the
        // first page sets pageIndex to 1, load-more sends "2". onSuccess2 reads this "page" value
        // back to decide whether to clear the grid.
        val paramsEntity = HLRequestParamsEntity()
                .add("page", if (refresh) "0" else (pageIndex + 1).toString())
                .add("per_page", "" + pageSize)
                .add("cate_id", cateId)
                .build()
        HaloHttpClient.getInstance(this)
                .sendRequest(2001, 4001, if (refresh) 3001 else 3002, 5002
                        , RIGHT_LIST_TAG, paramsEntity, ApiConfig.CASE_RECOVER_GOODS_URL, CaseRightBean::class.java, this)

    }

    /**
     * iRet "1" is the only value treated as success; any other value shows the server's info text
     * as a toast.
     */
    override fun onSuccess2(flag: String?, responseCode: Int, response: String?, baseBean: BaseHaloBean?) {
        super.onSuccess2(flag, responseCode, response, baseBean)
        when (flag) {
            LEFT_LIST_TAG -> {
                if ("1" == baseBean!!.iRet) {
                    val leftBean = baseBean as CaseLeftBean

                    // With missing or empty data, the old categories stay as they are and no case
                    // request is made.
                    if (ListUtils.sizeOf(leftBean.data) > 0) {
                        leftItems.clear()
                        leftItems.addAll(leftBean.data)
                        // The first category is always selected after a reload, and its id
                        // overwrites any cateId chosen earlier by a tap.
                        leftItems[0].setSelected(true)
                        cateId = leftItems[0].id
                        leftAdapter?.updateSelection(leftItems)
                        leftAdapter?.notifyDataSetChanged()

                        requestRightList(true)
                    }
                } else {
                    ToastUtil.showToast(this, baseBean.info)
                }
            }
            RIGHT_LIST_TAG -> {
                // These run for every right-list response, including error codes, so the overlay
                // from a category tap and the loading view are cleared either way.
                hideTransparentLoading()
                mCaseStateLayout.showContentView()
                if ("1" == baseBean!!.iRet) {
                    val rightBean = baseBean as CaseRightBean
                    // A null data block returns before pageIndex or the items change.
                    val data = rightBean.data ?: return
                    // The page is taken from the request's own echoed parameters. "0" means a
                    // refresh or category switch, so pageIndex restarts at 1 and the old cases are
                    // cleared; any other page moves pageIndex on by one.
                    if ((baseBean.requestParamsEntity.paramsMap["page"] as String?) == "0") {
                        pageIndex = 1
                        clearItems()
                    } else {
                        pageIndex += 1
                    }
                    showRightList(rightBean)
                } else {
                    ToastUtil.showToast(this, baseBean.info)
                }
            }
        }
    }

    override fun onComplete2(flag: String?, responseCode: Int, response: String?, baseBean: BaseHaloBean?) {
        when (flag) {
            LEFT_LIST_TAG -> {
                // Category failures get the base class's default handling.
                super.onComplete2(flag, responseCode, response, baseBean)
            }
            RIGHT_LIST_TAG -> {
                // getPageSize() is the page size (999 here), so the error is only reported and the
                // shown items stay.
                if (getPageSize() > 0) {
                    // The refresh indicator is stopped with a failed result before the error is
                    // shown.
                    finishRefreshingWithResult(false)
                    showError(responseCode, response)
                } else {
                    super.onComplete2(flag, responseCode, response, baseBean)
                }
            }
        }
    }

    /**
     * When the total is 0, the empty state is shown instead; on a page-0 response the grid was
     * already cleared in onSuccess2.
     */
    private fun showRightList(rightBean: CaseRightBean) {
        if (rightBean.data.total == 0) {
            stateLayout.showEmpty(0, R.drawable.img_none, R.string.no_result)
            finishRefreshing()
            return
        }
        addItems(rightBean.data.list)
        finishRefreshing()
        // Runs once the page size (999 here) reaches the server total.
        if (getPageSize() >= rightBean.data.total) {
            finishLoadingMore()
        }
        // The adapter is told about the change only after the items are added and the refresh and
        // load-more states are settled.
        notifyDataChanged()
    }


}
