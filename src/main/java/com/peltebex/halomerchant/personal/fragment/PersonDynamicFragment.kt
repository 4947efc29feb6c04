/*
 * Loads a paged list for the user id given to newInstance and shows each row with
 * PersonWorkBinder. The id is stored in the arguments bundle, read back in onAttach, and sent with
 * page and per_page to ApiConfig.ARTISAN_CASES_URL. HaloHttpClient answers through onSuccess2 or
 * onComplete2, and DYNAMIC_REQUEST_TAG picks out these responses. On success, the page value
 * echoed in the request entity decides whether the list is reset or extended, and renderDynamics
 * then adds the rows. Paging counters, the refresh layout and the list helpers come from
 * PersonBaseListFragment.
 */
package com.peltebex.halomerchant.personal.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.personal.bean.V3DynamicBean
import com.peltebex.halomerchant.personal.bean.V3DynamicBeanData
import com.peltebex.halomerchant.personal.bean.V3DynamicBeanDataList
import com.peltebex.halomerchant.personal.binder.PersonWorkBinder
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 动态Fragment
 *
 */
class PersonDynamicFragment : PersonBaseListFragment() {

    companion object {

        /** 本Fragment中请求数据Tag */
        const val DYNAMIC_REQUEST_TAG = "request_dynamic_data"

        private const val CATE_ID_KEY = "cate_id"

        @JvmStatic
        fun newInstance(userId: String): PersonDynamicFragment {
            val fragment = PersonDynamicFragment()
            val argu = Bundle()
            argu.putString(CATE_ID_KEY, userId)
            fragment.arguments = argu
            return fragment
        }
    }

    private var userId: String? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (arguments != null)
            userId = arguments?.getString(CATE_ID_KEY)
    }

    override fun initView() {
        super.initView()
        // Pull-down refresh is disabled after super.initView, so this setting overrides whatever
        // the base setup chose.
        mRefreshLayout.setEnableRefresh(false)
    }

    override fun getStateView(): View{
        return mRecyclerView
    }



    override fun registerBinders(adapter: MultiTypeAdapter?) {
        // Rows of type V3DynamicBeanDataList are drawn by PersonWorkBinder. Its action callback is
        // empty, so item actions change nothing here.
        adapter?.register(V3DynamicBeanDataList::class.java, PersonWorkBinder().setListener(object : PersonWorkBinder.WorkItemListener {
            override fun onWorkAction(dynamic: V3DynamicBeanDataList, position: Int) {

            }
        }))
    }

    override fun loadRefreshData() {
        loadDynamics(true)
    }


    override fun loadMoreData() {
        loadDynamics(false)
    }

    override fun initData() {
        super.initData()
        showLoadingView()
        // The first load is sent as a next-page request (mCurrentPage + 1), not page "0". On
        // success it therefore increments mCurrentPage instead of resetting it and clearing items.
        loadDynamics(false)
    }


    /**
     * 获取个人中心请求
     */
    private fun loadDynamics(refresh: Boolean) {
        // A refresh sends page "0"; otherwise the next page is sent, so mCurrentPage 2 sends "3".
        // user_id is null if the arguments held no id.
        var entity = HLRequestParamsEntity()
                .add("page", if (refresh) "0" else "" + (mCurrentPage + 1))
                .add("per_page", "" + mPerPage)
                .add("user_id", userId)
                .build()
        HaloHttpClient.getInstance(activity)
                .sendRequest(
                        2001,
                        4002,
                        DYNAMIC_REQUEST_TAG,
                        entity,
                        ApiConfig.ARTISAN_CASES_URL,
                        V3DynamicBean::class.java,
                        this)
    }

    override fun onSuccess2(tag: String?, code: Int, msg: String?, baseBean: BaseHaloBean?) {
        super.onSuccess2(tag, code, msg, baseBean)
        if (DYNAMIC_REQUEST_TAG == tag) {
            showContentView()
            // baseBean is dereferenced without a null check. An iRet other than "1" shows the
            // server's info text and leaves the list unchanged.
            val iRet = baseBean!!.iRet
            if ("1".contentEquals(iRet)) {
                val dynamicBean = baseBean as V3DynamicBean?
                if (dynamicBean!!.data != null) {
                    // The page is read from the request entity carried on the response, so the
                    // decision follows the request that produced it. Page "0" sets mCurrentPage to
                    // 1 and drops the old rows; any other page adds one.
                    if ("0" == baseBean.requestParamsEntity.paramsMap["page"]) {
                        mCurrentPage = 1
                        clearItems()
                    } else
                        mCurrentPage++

                    renderDynamics(dynamicBean!!.data)
                }
            } else
                ToastUtil.showToast(activity, baseBean!!.info)
        }
    }

    private fun renderDynamics(dynamicBeanData: V3DynamicBeanData) {
        // A total of zero shows the empty state and returns before rows are added or
        // finishRefreshAndLoad is called.
        if (dynamicBeanData.total == 0) {
            mLoadingLayout.showEmpty(resources.getString(R.string.please_wait),
                    R.drawable.team_none,
                    "暂无个人作品")
            return
        }
        addItems(dynamicBeanData.list)
        notifyListChanged()
        // For example, with total 25, 20 rows already shown and 5 new ones, the count reaches 25
        // and showNoMoreData is called.
        if (getItemCount() >= dynamicBeanData.total) {
            showNoMoreData()
        }
        finishRefreshAndLoad()
    }

    override fun onComplete2(tag: String?, code: Int, msg: String?, baseBean: BaseHaloBean?) {
        if (DYNAMIC_REQUEST_TAG == tag) {
            // If rows are already shown, finishLoadMore(false) and the failure message keep the
            // current list. With an empty list, the base class handles the completion.
            if (getItemCount() > 0) {
                finishLoadMore(false)
                showFailedMessage(code, msg)
            } else super.onComplete2(tag, code, msg, baseBean)
        }
    }


    override fun getLayoutId(): Int = R.layout.fragment_base_smart_pull_to_refresh

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
