/*
 * Shows a paged list of poster dynamics in a pull-to-refresh fragment. newInstance puts the user
 * info into the arguments, onAttach reads it back, and registerItemTypes hands whatever userInfo
 * then holds to VideoPosterBinder. The initial load, refresh and load-more all call requestList,
 * and the response comes back to onSuccess2 or onComplete2 under the REQUEST_POSTER_LIST tag.
 * onSuccess2 moves pageIndex using the page parameter echoed on the response, then showList
 * appends the items. A local broadcast receiver, registered in initView2 and unregistered in
 * onDestroy, starts an automatic refresh.
 */
package com.peltebex.halomerchant.originalityposter.fragment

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
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.common.BroadcastManager
import com.peltebex.halomerchant.decoration.DividerItemDecoration
import com.peltebex.halomerchant.originalityposter.fragment.binder.VideoPosterBinder
import com.peltebex.halomerchant.setting.bean.GetUserInfoBean
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import me.drakeet.multitype.MultiTypeAdapter

/**
 *  海报动态Fragment
 */
class PosterDynamicFragment : BaseRefreshFragment() {

    // 当前用户信息
    private var userInfo: GetUserInfoBean? = null

    /**
     * Created lazily by registerReceiver; the null check there keeps a second instance from being
     * registered.
     */
    private var receiver: LocalReceiver? = null


    companion object Factory {

        /**
         * Tag attached to the list request; onSuccess2 and onComplete2 compare against it to pick
         * their branch.
         */
        const val REQUEST_POSTER_LIST = "request_poster_dynamic_list_data"

        private const val ARG_USER_INFO = "get_user_info"

        /**
         * 创建实例
         */
        @JvmStatic
        fun newInstance(getUserInfoBean: GetUserInfoBean): PosterDynamicFragment {
            return PosterDynamicFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_USER_INFO, getUserInfoBean)
                }
            }
        }
    }


    override fun onAttach(context: Context?) {
        super.onAttach(context)
        arguments?.let {
            // The cast expects the Serializable that newInstance stored under ARG_USER_INFO.
            userInfo = it.getSerializable(ARG_USER_INFO) as GetUserInfoBean
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_smart_pull_to_refresh
    }

    override fun initView2() {
        super.initView2()
        registerReceiver()
    }

    override fun registerItemTypes(adapter: MultiTypeAdapter?) {
        adapter?.let {
            // 注册展示层和绑定类
            it.register(VideoDynamicList::class.java,
                    VideoPosterBinder().setUserInfo(userInfo))
        }
    }

    override fun configureRecyclerView(recyclerView: RecyclerView?) {
        super.configureRecyclerView(recyclerView)
        recyclerView?.addItemDecoration(DividerItemDecoration(activity, 0))
    }

    override fun onRefreshData() {
        requestList(true)
    }

    override fun onLoadMoreData() {
        requestList(false)
    }

    override fun loadData() {
        super.loadData()
        showContent()
        requestList(false)
    }

    /**
     * 方法说明：请求海报动态列表数据
     */
    private fun requestList(refresh: Boolean) {
        // Refresh asks for page "0" and load-more asks for pageIndex + 1. After a refresh
        // response, onSuccess2 sets pageIndex to 1, so the next load-more sends "2", and each
        // successful load-more raises it by one.
        var params = HLRequestParamsEntity().apply {
            when {
                refresh -> {
                    add("page", "0")
                }
                else -> {
                    add("page", (pageIndex + 1).toString())
                }
            }
            add("per_page", pageSize.toString())
        }.build()
        // This value is passed to sendRequest as the third number: 3001 for a refresh, 3002
        // otherwise.
        var cacheType = when {
            refresh -> 3001
            else -> 3002
        }
        HaloHttpClient.getInstance(activity).sendRequest(2001, 4001, cacheType, 5004, REQUEST_POSTER_LIST, params, ApiConfig.SHARE_POSTER_DYNAMIC_URL, VideoDynamicBean::class.java, this)
    }

    override fun onSuccess2(tag: String?, code: Int, msg: String?, bean: BaseHaloBean?) {
        super.onSuccess2(tag, code, msg, bean)
        when (tag) {
            REQUEST_POSTER_LIST -> {
                showContent()
                if ("1" == bean!!.iRet) {
                    val dynamicBean: VideoDynamicBean = bean as VideoDynamicBean
                    if (dynamicBean?.data == null) {
                        return
                    } else {
                        // The page is read back from the request parameters carried on the
                        // response, not from the refresh flag. A page "0" response resets
                        // pageIndex to 1 and clears the old items before showList appends; any
                        // other page increments pageIndex.
                        if ((bean.requestParamsEntity.paramsMap["page"] as String?) == "0") {
                            pageIndex = 1
                            clearItems()
                        } else {
                            pageIndex++
                        }
                        showList(dynamicBean)
                    }
                } else {
                    ToastUtil.showToast(activity, bean.info)
                }
            }
        }
    }

    /**
     * 参数说明：bean：列表数据bean
     * 方法说明：展示海报数据
     */
    private fun showList(bean: VideoDynamicBean) {
        // A total of zero shows the empty state. Otherwise the new items are appended, and once
        // itemCount reaches total, finishRefreshing is called; with total 25 and 10 per page, for
        // example, the third response brings itemCount to 25.
        if (bean.data.total == 0) {
            stateLayout.showEmpty(0, R.drawable.none_poster, R.string.no_poster_dynamic)
            finishLoading()
        } else {
            addItems(bean.data.list)
            finishLoading()
            if (itemCount >= bean.data.total) {
                finishRefreshing()
            }
            notifyDataChanged()
        }
    }

    override fun onComplete2(tag: String?, code: Int, msg: String?, bean: BaseHaloBean?) {
        when (tag) {
            REQUEST_POSTER_LIST -> {
                // With items already listed, the error is shown, the list stays and
                // finishLoadMore(false) is called; with an empty list, the base class handles the
                // result.
                if (itemCount > 0) {
                    showError(code, msg)
                    finishLoadMore(false)
                } else {
                    super.onComplete2(tag, code, msg, bean)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver()
    }

    /**
     * 方法说明：注册广播
     */
    private fun registerReceiver() {
        if (receiver == null) {
            receiver = LocalReceiver()
            // This action string must equal the one onReceive checks, or the broadcast is ignored.
            var intentFilterList = ArrayList<String>().apply {
                clear()
                add("halo_houserefresh_poster_dynamic_data")
            }
            BroadcastManager.getInstance().registerReceiver(activity, intentFilterList, receiver)
        }
    }


    /**
     * 方法说明：注销广播
     */
    private fun unregisterReceiver() {
        if (receiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(activity, receiver)
        }
    }


    /**
     * 方法说明：广播监听事件
     */
    inner class LocalReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            var action = intent.action
            if (!TextUtils.isEmpty(action)) {
                if ("halo_houserefresh_poster_dynamic_data" == action) {
                    // This broadcast reloads the list through an automatic refresh.
                    autoRefresh()
                }
            }
        }
    }
}
