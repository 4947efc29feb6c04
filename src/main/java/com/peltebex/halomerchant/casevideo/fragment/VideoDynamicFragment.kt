/*
 * A pull-to-refresh, paged list of case video dynamics in which each page comes from
 * CASE_VIDEO_DYNAMIC_URL and is shown through VideoDynamicBinder. requestList sends page and
 * per_page, and replies tagged REQUEST_TAG reach onSuccess2, which resets pageIndex on a page "0"
 * reply or advances it, then lets showResults append the items. A local receiver registered in
 * initView2 and unregistered in onDestroy calls autoRefresh whenever the
 * "halo_houserefresh_video_dynamic_data" broadcast arrives.
 */
package com.peltebex.halomerchant.casevideo.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils

import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.BaseRefreshFragment
import com.peltebex.halomerchant.casevideo.bean.VideoDynamicBean
import com.peltebex.halomerchant.casevideo.bean.VideoDynamicList
import com.peltebex.halomerchant.casevideo.binder.VideoDynamicBinder
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.common.BroadcastManager
import com.peltebex.halomerchant.decoration.DividerItemDecoration

import java.util.ArrayList

import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient

import me.drakeet.multitype.MultiTypeAdapter

/**
 * Description:案例视频-动态列表
 */
open class VideoDynamicFragment : BaseRefreshFragment() {

    /**
     * Created and registered once in registerReceiver, and the null check there prevents a second
     * registration.
     */
    private var receiver: LocalReceiver? = null

    override fun getLayoutId(): Int {
        return com.peltebex.halomerchant.R.layout.fragment_base_smart_pull_to_refresh
    }

    override fun initView2() {
        super.initView2()
        registerReceiver()
    }

    override fun registerItemTypes(adapter: MultiTypeAdapter?) {
        adapter?.register(VideoDynamicList::class.java, VideoDynamicBinder())
    }

    override fun configureRecyclerView(view: RecyclerView?) {
        super.configureRecyclerView(view)
        //分割线
        view?.addItemDecoration(DividerItemDecoration(activity, 0))
    }

    override fun onRefreshData() {
        requestList(true)
    }

    override fun onLoadMoreData() {
        requestList(false)
    }

    override fun loadData() {
        super.loadData()
        // The first load goes through the load-more path, so it requests page pageIndex + 1 and
        // its reply increments pageIndex rather than resetting it.
        showContent()
        requestList(false)
    }

    private fun requestList(refresh: Boolean) {
        // Refresh asks for page "0" and load-more for pageIndex + 1: after a refresh pageIndex is
        // 1, so load-more requests page "2".
        val entity = HLRequestParamsEntity()
                .add("page", if (refresh) "0" else (pageIndex + 1).toString())
                .add("per_page", pageSize.toString())
                .build()
        // Only the third code differs between refresh (3001) and load-more (3002); the reply is
        // parsed into VideoDynamicBean.
        HaloHttpClient.getInstance(activity)
                .sendRequest(2001, 4001, if (refresh) 3001 else 3002, 5004, REQUEST_TAG, entity, ApiConfig.CASE_VIDEO_DYNAMIC_URL, VideoDynamicBean::class.java, this)
    }

    override fun onSuccess2(tag: String?, what: Int, message: String?, bean: BaseHaloBean?) {
        super.onSuccess2(tag, what, message, bean)
        when (tag) {
            REQUEST_TAG -> {
                // The empty view is shown before the reply is handled; showResults switches back
                // to the content view once items arrive.
                if (itemCount == 0) showEmpty()
                if ("1" == bean!!.iRet) {
                    val base = bean as VideoDynamicBean
                    if (base.data == null) {
                        return
                    }
                    // The page is read back from the request parameters carried by the reply, so a
                    // refresh reply clears the list even if a load-more was sent after it.
                    val start = base.requestParamsEntity.paramsMap["page"] as String?
                    if (start == "0") {
                        pageIndex = 1
                        clearItems()
                    } else {
                        pageIndex++
                    }
                    showResults(base)
                } else {
                    ToastUtil.show(activity, bean.info)
                }
            }
        }
    }

    private fun showResults(bean: VideoDynamicBean) {
        if (bean.data.total == 0) {
            // A total of 0 shows the empty video state and stops loading; a page "0" reply has
            // already cleared the list.
            stateLayout.showState(0, com.peltebex.halomerchant.R.drawable.none_vedio, com.peltebex.halomerchant.R.string.no_video_dynamic)
            finishLoading()
        } else {
            showContent()
            addItems(bean.data.list)
            finishLoading()
            // Compares the loaded count with total: with 10 per page and a total of 12, the first
            // page gives 10 < 12 and the second gives 20 >= 12.
            if (itemCount >= bean.data.total) {
                finishRefreshing()
            }
            notifyDataChanged()
        }
    }

    override fun onComplete2(tag: String?, what: Int, message: String?, bean: BaseHaloBean?) {
        when (tag) {
            REQUEST_TAG -> {
                // When items are already shown, they stay and only the error and a failed
                // load-more are reported; with no items the base class handles the failure.
                if (itemCount > 0) {
                    showError(what, message)
                    finishLoadMore(false)
                } else
                    super.onComplete2(tag, what, message, bean)

            }
        }
    }

    companion object Factory {
        const val REQUEST_TAG = "request_case_video_dynamic_list_data"

        @JvmStatic
        fun newInstance(): VideoDynamicFragment {
            val fragment = VideoDynamicFragment()
            val bundle = Bundle()
            // The arguments bundle is always empty, so nothing configures the fragment from
            // outside.
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView2 so the broadcast cannot call autoRefresh after
        // the fragment is destroyed.
        unregisterReceiver()
    }

    private fun registerReceiver() {
        if (receiver == null) {
            receiver = LocalReceiver()
            val actionList = ArrayList<String>()
            actionList.clear()
            // The only action this receiver listens for, and the same one onReceive checks.
            actionList.add("halo_houserefresh_video_dynamic_data")
            BroadcastManager.getInstance().registerReceiver(activity, actionList, receiver)
        }
    }

    private fun unregisterReceiver() {
        // Skipped when registerReceiver never ran.
        if (receiver != null)
            BroadcastManager.getInstance().unregisterReceiver(activity, receiver)
    }

    inner class LocalReceiver : BroadcastReceiver() {
        /**
         * A null or empty action is ignored; only the video dynamic refresh action starts an
         * automatic refresh.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (!TextUtils.isEmpty(action)) {
                when (action) {
                //刷新动态数据
                    "halo_houserefresh_video_dynamic_data" ->
                        autoRefresh()
                }
            }
        }
    }


}
