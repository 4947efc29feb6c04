/*
 * Shows a paged list of course videos for one category in the base fragment's pull-to-refresh
 * list. newInstance stores the category id in arguments, onAttach copies it into cateId, and every
 * request sends it. Refresh, load-more and the first load all go through requestCourseDetails. The
 * reply reaches onSuccess2 under COURSE_DETAIL_REQUEST_TAG, which reads back the page that was
 * sent to decide between resetting and appending, and showCourseDetails then renders it.
 */
package com.peltebex.halomerchant.college.fragment

import android.content.Context
import android.os.Bundle
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.BaseRefreshFragment
import com.peltebex.halomerchant.college.binder.CourseViewBinder
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.study.bean.AllCourseVideoBean
import com.peltebex.halomerchant.study.fragment.binder.VideoData
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import me.drakeet.multitype.MultiTypeAdapter

/**
 * <pre>
 *     desc   : 课程分类标签详情
 * </pre>
 */
class CourseDetailFragment : BaseRefreshFragment() {

    /**
     * Null until onAttach reads it from arguments; each request sends whatever value it holds at
     * that moment.
     */
    private var cateId: String? = null

    companion object {
        /** 课程分类标签 */
        private const val COURSE_DETAIL_REQUEST_TAG: String = "request_course_detail_list_data"

        private const val CATE_ID_KEY = "cate_id"

        /**
         * 初始化方法
         */
        @JvmStatic
        fun newInstance(cateId: String): CourseDetailFragment {
            return CourseDetailFragment().apply {
                val bundle = Bundle()
                bundle.putString(CATE_ID_KEY, cateId)
                arguments = bundle
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        arguments?.let {
            cateId = it.getString(CATE_ID_KEY)
        }
    }

    override fun registerItemTypes(multiTypeAdapter: MultiTypeAdapter?) {
        // VideoData is the only registered item type, so every entry added to this list must be
        // one.
        multiTypeAdapter?.register(VideoData::class.java, CourseViewBinder("type_live"))
    }

    override fun onRefreshData() {
        requestCourseDetails(true)
    }

    override fun onLoadMoreData() {
        requestCourseDetails(false)
    }

    override fun initListener() {
        super.initListener()
    }

    override fun loadData() {
        super.loadData()
        // 显示内容布局
        showContent()
        // The first load is not a refresh: it asks for pageIndex + 1, and its reply appends to the
        // list rather than clearing it.
        requestCourseDetails(false)
    }

    /**
     * A refresh asks for page "0". Other requests ask for pageIndex + 1, each of pageSize items,
     * with cateId sent as "cate".
     */
    private fun requestCourseDetails(isRefresh: Boolean) {
        val params: HLRequestParamsEntity =
            HLRequestParamsEntity().add("cate", cateId).add("page", if (isRefresh) "0" else (pageIndex + 1).toString())
                .add("per_page", pageSize.toString()).build()
        val loadingType: Int = if (isRefresh) 3001 else 3002
        // Passing this routes the reply to onSuccess2 and onComplete2, where the tag string tells
        // it apart from other requests.
        HaloHttpClient.getInstance(activity).sendRequest(
            2001,
            4001,
            loadingType,
            5004,
            COURSE_DETAIL_REQUEST_TAG,
            params,
            ApiConfig.COURSE_DETAIL_LIST_API,
            AllCourseVideoBean::class.java,
            this
        )
    }

    /**
     * 成功回调
     */
    override fun onSuccess2(requestTag: String?, code: Int, msg: String?, data: BaseHaloBean?) {
        super.onSuccess2(requestTag, code, msg, data)
        when (requestTag) {
            COURSE_DETAIL_REQUEST_TAG -> {
                showContent()
                val bean: AllCourseVideoBean = data as AllCourseVideoBean
                if (bean.data != null) {
                    // The page value comes from the request's own params. A refresh (page "0")
                    // resets pageIndex to 1 and clears old items, and any other page increments
                    // pageIndex; for example, with pageIndex 2 the request asks for "3" and
                    // pageIndex becomes 3 here.
                    if (data.requestParamsEntity.paramsMap["page"] == "0") {
                        pageIndex = 1
                        clearItems()
                    } else {
                        pageIndex++
                    }
                    showCourseDetails(bean)
                }
            }
        }
    }

    private fun showCourseDetails(bean: AllCourseVideoBean) {
        // With a total of 0, the empty view is shown and the method returns before adding items or
        // notifying the adapter.
        if (bean.data.total == 0) {
            stateLayout.showEmptyView(
                R.string.no_null,
                R.drawable.img_no_data_result,
                R.string.no_course
            )
            finishLoading()
            return
        }
        addItems(bean.data.list)
        finishLoading()
        // Compares the adapter's item count with the server total; with a total of 25, this holds
        // once itemCount reaches 25, not at 10 or 20.
        if (itemCount >= bean.data.total) {
            finishRefreshing()
        }
        // 刷新数据
        notifyDataChanged()
    }

    /**
     * 请求完成回调
     */
    override fun onComplete2(requestTag: String?, code: Int, msg: String?, data: BaseHaloBean?) {
        super.onComplete2(requestTag, code, msg, data)
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_base_smart_pull_to_refresh
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
