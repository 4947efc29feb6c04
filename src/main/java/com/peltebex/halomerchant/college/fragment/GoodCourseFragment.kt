/*
 * Shows a paged list of selected courses, with a row of hot tags inserted into the first page.
 * Every load starts with the hot tag request, whose success stores the bean in hotTag and chains
 * requestCourses; the refreshing flag decides whether that request asks for page "0". onSuccess2
 * reads the page back from the course reply to reset or advance pageIndex, and showCourses places
 * the tag row third when the first page holds at least three courses. Load-more skips the tag
 * request, and onComplete2 sends completions to showError except when a course request finishes
 * with an empty list.
 */
package com.peltebex.halomerchant.college.fragment

import android.os.Bundle
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.BaseRefreshFragment
import com.peltebex.halomerchant.college.binder.CourseViewBinder
import com.peltebex.halomerchant.college.binder.HotTagBean
import com.peltebex.halomerchant.college.binder.HotTagViewBinder
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.study.fragment.bean.GoodCourseBean
import com.peltebex.halomerchant.study.fragment.binder.VideoData
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import library.ui.util.ListUtils
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 好教程
 */

class GoodCourseFragment : BaseRefreshFragment() {

    /**
     * Set by the latest successful tag reply and reused for each first page; it stays null until
     * then.
     */
    private var hotTag: HotTagBean? = null
    /**
     * Set by onRefreshData and loadData before the tag request and read only when that request
     * succeeds, so it carries the refresh choice across the two chained requests.
     */
    private var refreshing = false
    /**
     * True when the first page inserted the tag row, so that showCourses can leave that row out of
     * the course count.
     */
    private var hotTagAdded = false

    companion object {
        /** 好教程数据请求 */
        private const val COURSE_REQUEST_TAG: String = "request_course_data"

        /** 热门标签数据请求 */
        private const val HOT_TAG_REQUEST_TAG: String = "request_hot_tag_data"

        private const val CATE_ID_KEY: String = "cate_id"

        @JvmStatic
        fun newInstance(cateId: String): GoodCourseFragment {
            return GoodCourseFragment().apply {
                val bundle = Bundle()
                bundle.putString(CATE_ID_KEY, cateId)
                arguments = bundle
            }
        }
    }

    override fun initView2() {
        super.initView2()
        // Turns off the refresh layout's automatic load-more at the end of the list, so further
        // pages are fetched through onLoadMoreData.
        refreshLayout.setEnableAutoLoadmore(false)
    }

    /**
     * 数据类型注册
     */
    override fun registerItemTypes(multiTypeAdapter: MultiTypeAdapter?) {
        multiTypeAdapter?.register(VideoData::class.java, CourseViewBinder("type_live"))
        // HotTagBean is registered too, because the tag reply itself is added to the list as a
        // row.
        multiTypeAdapter?.register(HotTagBean::class.java, HotTagViewBinder())
    }

    /**
     * Pull-to-refresh. It sends the tag request as a refresh and sets refreshing, so the course
     * request that follows a successful tag fetch asks for page "0".
     */
    override fun onRefreshData() {
        // 标记为刷新数据
        refreshing = true
        requestHotTags(true)
    }

    override fun onLoadMoreData() {
        // Load-more goes straight to the course request and uses the current hotTag; no tag
        // request is sent.
        requestCourses(false)
    }

    /**
     * This fetches hot tags again, not as a refresh. With refreshing false, the chained course
     * request asks for pageIndex + 1 instead of page "0".
     */
    override fun loadData() {
        super.loadData()
        // 显示内容布局
        showContent()
        // 标记为不需要刷新数据
        refreshing = false
        // 获取热门标签
        requestHotTags(false)
    }

    /**
     * 请求热门标签数据
     */
    private fun requestHotTags(isRefresh: Boolean) {
        // The tag request carries no parameters.
        val params: HLRequestParamsEntity =
            HLRequestParamsEntity().build()
        val loadingType: Int = if (isRefresh) 3001 else 3002
        HaloHttpClient.getInstance(activity).sendRequest(
            2001,
            4001,
            loadingType,
            5004,
            HOT_TAG_REQUEST_TAG,
            params,
            ApiConfig.HOT_TAG_API,
            HotTagBean::class.java,
            this
        )
    }

    /**
     * 请求好教程数据
     */
    private fun requestCourses(isRefresh: Boolean) {
        // The page is "0" for a refresh and pageIndex + 1 otherwise. onSuccess2 reads this
        // value back from paramsMap to decide whether to reset the list.
        val params: HLRequestParamsEntity = HLRequestParamsEntity().add("page", if (isRefresh) "0" else {
            (pageIndex + 1).toString()
        }).add("per_page", pageSize.toString()).build()
        val loadingType: Int = if (isRefresh) 3001 else 3002
        // Uses the same loadingType choice as requestHotTags; tag and course replies are told
        // apart only by their request tags.
        HaloHttpClient.getInstance(activity).sendRequest(
            2001,
            4002,
            loadingType,
            5004,
            COURSE_REQUEST_TAG,
            params,
            ApiConfig.GOOD_COURSE_API,
            GoodCourseBean::class.java,
            this
        )
    }

    /**
     * 成功回调
     */
    override fun onSuccess2(requestTag: String?, code: Int, msg: String?, data: BaseHaloBean?) {
        super.onSuccess2(requestTag, code, msg, data)
        when (requestTag) {
            // Only an iRet of "1" counts as success. Any other value shows the reply's info text
            // as a toast, and no course request is sent, so the list stays as it was.
            HOT_TAG_REQUEST_TAG -> if ("1".contentEquals(data!!.iRet)) {
                // 加载成功
                this.hotTag = data as HotTagBean
                // 获取好教程
                requestCourses(refreshing)
            } else {
                // 加载失败
                ToastUtil.showToast(activity, data.info)
            }
            COURSE_REQUEST_TAG -> {
                showContent()
                if ("1".contentEquals(data!!.iRet)) {
                    val courseBean: GoodCourseBean = data as GoodCourseBean
                    if (courseBean.data != null) {
                        // The page read back here follows the same rule as the page that was sent:
                        // "0" sets pageIndex to 1 and clears items, so showCourses then takes its
                        // first-page path and inserts the tag row again.
                        if (data.requestParamsEntity.paramsMap["page"] == "0") {
                            pageIndex = 1
                            clearItems()
                        } else {
                            pageIndex++
                        }
                        showCourses(courseBean)
                    }
                } else {
                    ToastUtil.showToast(activity, data.info)
                }
            }
        }
    }

    /**
     * 请求完成回调
     */
    override fun onComplete2(requestTag: String?, code: Int, msg: String?, data: BaseHaloBean?) {
        // Unlike onSuccess2, the base onComplete2 is called only for a course request that
        // finishes with no items. Tag completions, and course completions over a filled list, end
        // load-more with false and pass code and msg to showError.
        when (requestTag) {
            HOT_TAG_REQUEST_TAG -> {
                finishLoadMore(false)
                showError(code, msg)
            }
            COURSE_REQUEST_TAG -> {
                if (itemCount > 0) {
                    finishLoadMore(false)
                    showError(code, msg)
                } else {
                    super.onComplete2(requestTag, code, msg, data)
                }
            }
        }
    }

    /**
     * 显示好教程数据
     */
    private fun showCourses(courseBean: GoodCourseBean) {
        // With a total of 0, the empty text is shown, loading is finished and the method returns
        // before notifyDataChanged.
        if (courseBean.data.total == 0) {
            stateLayout.showEmptyView(
                resources.getString(R.string.please_wait),
                R.drawable.img_none,
                "暂无精品课程"
            )
            finishLoading()
            return
        }
        // Only the first page gets the tag row. For example, five courses give the rows c0, c1,
        // tag, c2, c3, c4 and set hotTagAdded to true, while two courses insert no tag and set it
        // to false.
        if (pageIndex == 1) {
            val size = courseBean.data.list.size
            hotTagAdded = ListUtils.sizeOf(courseBean.data.list) >= 3
            for (i in 0 until size) {
                if (ListUtils.sizeOf(courseBean.data.list) >= 3) {
                    if (i == 2) {
                        addItem(hotTag)
                        addItem(courseBean.data.list[i])
                    } else {
                        addItem(courseBean.data.list[i])
                    }
                } else {
                    addItem(courseBean.data.list[i])
                }
            }
        } else {
            // Later pages append all of their courses with no tag row.
            addItems(courseBean.data.list)
        }
        finishLoading()
        // finishRefreshing is called once the course count reaches total. The hot tag row is not
        // counted as a course.
        if (itemCount - (if (hotTagAdded) 1 else 0) >= courseBean.data.total) {
            // Example: with a total of 5, the first page gives itemCount 6 including the tag row,
            // and 6 - 1 = 5 >= 5, so finishRefreshing is called.
            finishRefreshing()
        }
        // 刷新数据
        notifyDataChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_smart_pull_to_refresh
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
