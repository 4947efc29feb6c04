/*
 * Loads the likes of one case id three per page and shows them with PersonWorkPraiseBinder.
 * newInstance stores the id and onAttach reads it. initView registers a receiver for
 * "refresh_personal_praise", then wires the recycler and refresh layouts with load-more off.
 * Responses under PRAISE_REQUEST_TAG reset or extend the list according to the echoed page.
 * renderPraises appends a PersonWorkSeeMore row when the total is above three. The broadcast
 * reloads the list through autoRefresh, and onRelease unregisters the receiver.
 */
package com.peltebex.halomerchant.personal.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.common.BroadcastManager
import com.peltebex.halomerchant.personal.bean.WorkLikeBean
import com.peltebex.halomerchant.personal.bean.WorkLikeBeanData
import com.peltebex.halomerchant.personal.binder.PersonWorkPraise
import com.peltebex.halomerchant.personal.binder.PersonWorkPraiseBinder
import com.peltebex.halomerchant.personal.binder.PersonWorkSeeMore
import com.peltebex.halomerchant.personal.binder.PersonWorkSeeMoreViewBinder
import kotlinx.android.synthetic.main.fragment_praise_recyclerview.*
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import me.drakeet.multitype.MultiTypeAdapter
import java.util.ArrayList

/**
 * 作品点赞Fragment
 */
class PersonWorkPraiseFragment : PersonBaseListFragment() {
    override fun getStateView(): View{
        return  recyclerPraiseView
    }
    /**
     * Created once by registerReceiver and released in onRelease.
     */
    private var refreshReceiver: LocalBroadcastReceiver? = null

    /**
     * 作品id
     */
    private var caseId: String? = null

    companion object {

        /** 本Fragment中请求数据Tag */
        const val PRAISE_REQUEST_TAG = "request_dynamic_like_data"

        private const val CATE_ID_KEY = "cate_id"

        @JvmStatic
        fun newInstance(caseId: String): PersonWorkPraiseFragment {
            val fragment = PersonWorkPraiseFragment()
            val argu = Bundle()
            argu.putString(CATE_ID_KEY, caseId)
            fragment.arguments = argu
            return fragment
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (arguments != null)
            caseId = arguments?.getString(CATE_ID_KEY)
    }

    override fun initView() {
        // Set before the first load, so every like request asks for three rows, the same number as
        // the see-more threshold in renderPraises.
        mPerPage = 3
        // Guarded inside registerReceiver, so running initView again adds no second receiver.
        registerReceiver()
        this.initRecyclerView(recyclerPraiseView)
        // Assigned before setEnableLoadmore and initRefreshLayout, so both act on this layout's
        // refreshLayout view.
        mRefreshLayout = refreshLayout
        mRefreshLayout.setEnableLoadmore(false)
        this.initRefreshLayout(mRefreshLayout)
    }

    override fun registerBinders(adapter: MultiTypeAdapter?) {
        adapter?.register(PersonWorkPraise::class.java, PersonWorkPraiseBinder())
        // Rows of type PersonWorkSeeMore come only from renderPraises, when the total exceeds
        // three.
        adapter?.register(PersonWorkSeeMore::class.java, PersonWorkSeeMoreViewBinder())
    }

    override fun loadRefreshData() {
        loadPraises(true)
    }

    override fun initData() {
        super.initData()
        showLoadingView()
        // The first load sends mCurrentPage + 1, not "0", so its success advances mCurrentPage
        // instead of resetting it.
        loadPraises(false)
    }

    /**
     * 获取点赞请求
     */
    private fun loadPraises(refresh: Boolean) {
        // A refresh sends page "0", otherwise mCurrentPage + 1. Unlike the comment list, a null
        // case id is still sent here.
        var entity = HLRequestParamsEntity()
                .add("page", if (refresh) "0" else "" + (mCurrentPage + 1))
                .add("per_page", "" + mPerPage)
                .add("case_id", caseId)
                .build()
        HaloHttpClient.getInstance(activity)
                .sendRequest(
                        2001,
                        4002,
                        PRAISE_REQUEST_TAG,
                        entity,
                        ApiConfig.ARTISAN_LIKE_URL,
                        WorkLikeBean::class.java,
                        this)
    }

    override fun onSuccess2(tag: String?, code: Int, msg: String?, baseBean: BaseHaloBean?) {
        super.onSuccess2(tag, code, msg, baseBean)
        // An iRet of "1" means success, and any other value shows the server's info text.
        if ( PRAISE_REQUEST_TAG ==tag) {
            showContentView()
            val iRet = baseBean!!.iRet
            if ("1".contentEquals(iRet)) {
                val likeBean = baseBean as WorkLikeBean?
                if (likeBean!!.data != null) {
                    // The echoed request page decides the case: "0" sets mCurrentPage to 1 and
                    // clears old rows, and any other page increments it.
                    if ("0" == baseBean.requestParamsEntity.paramsMap["page"]) {
                        mCurrentPage = 1
                        clearItems()
                    } else
                        mCurrentPage++

                    renderPraises(likeBean!!.data)
                }
            } else
                ToastUtil.showToast(activity, baseBean!!.info)
        }
    }

    private fun renderPraises(praiseData: WorkLikeBeanData) {
        // A total of zero shows the empty state, finishes the refresh and returns before
        // notifyListChanged.
        if (praiseData.total == 0) {
            mLoadingLayout.showEmpty(resources.getString(R.string.please_wait),
                    R.drawable.img_none,
                    "暂无点赞")
            finishRefreshAndLoad()
            return
        }
        addItems(praiseData.list)
        // For example, with per_page 3 and total 10, three likes plus the see-more row give 4
        // items, below 10, so showNoMoreData is skipped. With total 2, the count is 2 and it is
        // called.
        if (praiseData.total > 3)
            // The see-more row carries the PRAISE type, the case id and the total as a string.
            addItem(PersonWorkSeeMore(com.peltebex.halomerchant.personal.binder.PersonWorkSeeMoreViewBinder.Type.PRAISE, caseId, "" + praiseData.total))
        notifyListChanged()
        if (getItemCount() >= praiseData.total) {
            showNoMoreData()
        }
        finishRefreshAndLoad()
    }

    override fun onComplete2(tag: String?, code: Int, msg: String?, baseBean: BaseHaloBean?) {
        when (tag) {
            // If rows are already shown, load-more ends with false and the message is shown over
            // the existing list. With none, the base class handles it.
            PersonWorkPraiseFragment.PRAISE_REQUEST_TAG -> if (getItemCount() > 0) {
                finishLoadMore(false)
                showFailedMessage(code, msg)
            } else super.onComplete2(tag, code, msg, baseBean)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_praise_recyclerview

    /**
     * Left empty; load-more is disabled on the refresh layout in initView.
     */
    override fun loadMoreData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRelease() {
        super.onRelease()
        unregisterReceiver()
    }

    inner class LocalBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Only "refresh_personal_praise" is handled, and it reloads the list.
            when (action) {
                "refresh_personal_praise" -> autoRefresh()
            }
        }
    }

    private fun registerReceiver() {
        if (refreshReceiver == null) {
            refreshReceiver = LocalBroadcastReceiver()
            // BroadcastManager takes the filter as a list of action strings; this one holds a
            // single action.
            val intentFilter = ArrayList<String>()
            intentFilter.clear()
            intentFilter.add("refresh_personal_praise")
            BroadcastManager.getInstance().registerReceiver(activity, intentFilter, refreshReceiver)
        }
    }

    private fun unregisterReceiver() {
        // Does nothing if the receiver was never registered.
        if (refreshReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(activity, refreshReceiver)
        }
    }

}
