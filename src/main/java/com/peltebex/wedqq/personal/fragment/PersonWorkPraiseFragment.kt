/*
 * Shows the likes on one work as a short list of three rows, with a see-more row when there are
 * more. newInstance stores the work id in the arguments, and onAttach copies it into cateId.
 * initView registers a receiver for refresh_personal_praise and then wires the list and the
 * refresh layout. requestLikeData fetches a page, onSuccess2 resets or advances paging from the
 * page value it sent, and bindLikeData appends the rows or shows the empty state. A broadcast from
 * the receiver triggers a reload, and onRelease removes the receiver.
 */
package com.peltebex.wedqq.personal.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.c.ApiPaths
import com.peltebex.halomerchant.c.BroadcastHelper
import com.peltebex.halomerchant.personal.bean.WorkLikeBean
import com.peltebex.halomerchant.personal.bean.WorkLikeBeanData
import com.peltebex.halomerchant.personal.binder.PersonWorkPraise
import com.peltebex.halomerchant.personal.binder.PersonWorkPraiseViewBinder
import com.peltebex.halomerchant.personal.binder.PersonWorkSeeMore
import com.peltebex.halomerchant.personal.binder.PersonWorkSeeMoreViewBinder
import com.peltebex.halomerchant.personal.c.BaseListFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HttpManager
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 作品点赞列表
 */
class PersonWorkPraiseFragment : BaseListFragment() {

    /**
     * The null check in registerReceiver keeps this to one registered instance per fragment.
     */
    private var receiver: LocalBroadcastReceiver? = null

    /**
     * The work id read from the arguments in onAttach and sent as case_id with every like request.
     */
    private var cateId: String? = null

    override fun getListView(): View = requireView().findViewById<RecyclerView>(R.id.recyclerPraiseView)

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (arguments != null)
            cateId = arguments?.getString(cateIdKey)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_praise_recyclerview
    }

    override fun initView() {
        // Three per page; bindLikeData uses the same count when it decides to add the see-more
        // row.
        pageSize = 3
        registerReceiver()
        initRecyclerView(requireView().findViewById(R.id.recyclerPraiseView))
        refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout!!.I(false)
        bindRefreshLayout(refreshLayout!!)
    }

    override fun registerItemBinders(adapter: MultiTypeAdapter?) {
        adapter?.register(PersonWorkPraise::class.java, PersonWorkPraiseViewBinder())
        adapter?.register(PersonWorkSeeMore::class.java, PersonWorkSeeMoreViewBinder())
    }

    override fun onRefresh() {
        requestLikeData(true)
    }

    /**
     * Empty, so after the first request only refreshes and broadcasts reload this list.
     */
    override fun onLoadMore() {
    }

    override fun initData() {
        super.initData()
        showLoading()
        requestLikeData(false)
    }

    private fun requestLikeData(isRefresh: Boolean) {
        // A refresh asks for page "0"; otherwise it asks for pageIndex + 1, so a pageIndex of 1
        // sends page "2" with per_page "3".
        val entity: HLRequestParamsEntity = HLRequestParamsEntity()
                .add("page", if (isRefresh) "0" else "${pageIndex.plus(1)}")
                .add("per_page", pageSize.toString())
                .add("case_id", cateId)
                .build()

        HttpManager.getInstance(activity)
                .request(2001, 4002, requestLikeDataTag, entity, ApiPaths.PRAISE_LIST, WorkLikeBean::class.java, this)
    }

    override fun onSuccess2(nodeName: String?, requestId: Int, status: String?, baseHaloBean: BaseHaloBean?) {
        super.onSuccess2(nodeName, requestId, status, baseHaloBean)
        when (nodeName) {
            requestLikeDataTag -> {
                hideLoading()
                if ("1".contentEquals(baseHaloBean!!.iRet)) {
                    val likeBean = baseHaloBean as WorkLikeBean
                    if (likeBean.data != null) {
                        // A response to page "0" restarts paging at 1 and drops the old rows; any
                        // other page only increments pageIndex before the rows are added.
                        if (baseHaloBean.requestParamsEntity.paramsMap["page"] == "0") {
                            pageIndex = 1
                            clearItems()
                        } else
                            pageIndex++

                        bindLikeData(likeBean.data)
                    }
                } else
                    ToastUtil.show(activity, baseHaloBean.info)
            }
        }
    }

    private fun bindLikeData(data: WorkLikeBeanData) {
        // A total of zero shows the empty state, and the list is left as it is.
        if (data.total == 0)
            statusLayout.showEmpty(resources.getString(R.string.please_wait), R.drawable.img_none, "暂无点赞")
        else {
            addItems(data.list)
            if (data.total > 3)
                // A total of 7 with three per page adds the three likes, then a see-more row of
                // type PRAISE carrying the work id and "7".
                addItem(PersonWorkSeeMore(PersonWorkSeeMoreViewBinder.Type.PRAISE,cateId,data.total.toString()))
            notifyDataChanged()

            // Further loading stops once the row count reaches the server total.
            if (getItemCount() >= data.total)
                setNoMoreData()

            finishLoadMore()
        }
    }

    override fun onComplete2(nodeName: String?, requestId: Int, status: String?, baseHaloBean: BaseHaloBean?) {
        when (nodeName) {
            requestLikeDataTag -> {
                // If likes are already listed, they stay on screen and the error is shown; an
                // empty list goes to the base handling.
                if (getItemCount() > 0) {
                    finishLoadMore(false)
                    showError(requestId, status)
                } else
                    super.onComplete2(nodeName, requestId, status, baseHaloBean)
            }
        }
    }

    /**
     * Removes the receiver, so a later refresh_personal_praise broadcast no longer reaches this
     * fragment.
     */
    override fun onRelease() {
        super.onRelease()
        unregisterReceiver()
    }

    private fun registerReceiver() {
        if (receiver == null) {
            receiver = LocalBroadcastReceiver()
            val broadcastList = ArrayList<String>()
            broadcastList.clear()
            broadcastList.add("refresh_personal_praise")
            BroadcastHelper.getInstance().register(activity, broadcastList, receiver)
        }
    }

    private fun unregisterReceiver() {
        if (receiver != null) {
            BroadcastHelper.getInstance().unregister(activity, receiver)
        }
    }

    inner class LocalBroadcastReceiver : BroadcastReceiver() {

        /**
         * Only refresh_personal_praise triggers reloadData; any other action is ignored.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            when (action) {
                "refresh_personal_praise" -> reloadData()
            }
        }
    }

    companion object {
        const val requestLikeDataTag = "request_dynamic_like_data"
        private const val cateIdKey = "cate_id"

        @JvmStatic
        fun newInstance(cateId: String): PersonWorkPraiseFragment {
            val fragment = PersonWorkPraiseFragment()
            val bundle = Bundle()
            bundle.putString(cateIdKey, cateId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
