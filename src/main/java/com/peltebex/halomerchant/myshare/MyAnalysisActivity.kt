/*
 * Shows the merchant's share analysis as a paged list, headed by rank and totals. Loading runs as
 * a chain of three requests, and onSuccess2 starts each one only after the previous one succeeds.
 * First the rank request fills the header views, then the chart request stores the chart data, and
 * then the first list page is requested and the list is rebuilt with the chart on top, followed by
 * day headers and their entries. Load-more skips this chain and asks only for the next list page.
 * Responses are routed by tag string. Any failure shows the server message, switches to the
 * no-network view and stops the chain.
 */
package com.peltebex.halomerchant.myshare

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.widget.LinearLayout
import android.widget.TextView

import com.peltebex.app.util.DensityUtil
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.HaloMerchantApplication
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.myshare.bean.DataAnslysisChartBean
import com.peltebex.halomerchant.myshare.bean.MyShareBean
import com.peltebex.halomerchant.myshare.bean.MyShareDay
import com.peltebex.halomerchant.myshare.bean.ShareRatingBean
import com.peltebex.halomerchant.myshare.register.BinderRegistry
import kotlinx.android.synthetic.main.activity_my_share.*

import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient

import me.drakeet.multitype.MultiTypeAdapter

/**
 * @Description: 我的分析
 */
class MyAnalysisActivity : HaloBaseRecyclerActivity() {

    /**
     * Holds the latest list page; appendShareDays reads it, so it must be set before that call.
     */
    private var shareBean: MyShareBean? = null
    /**
     * Kept across list pages so that each first-page rebuild can put the chart data back at the
     * top.
     */
    private var chartBean: DataAnslysisChartBean? = null
    private var ratingBean: ShareRatingBean? = null

    /**
     * These tags are passed to sendRequest and compared in onSuccess2 to tell the three responses
     * apart, so they must stay distinct.
     */
    private val myShareRequest = "request_my_share"
    private val shareRatingRequest = "request_share_rating"
    private val chartDataRequest = "request_ana_chart_data"

    override fun initParams(bundle: Bundle?) {
        setContentView(R.layout.activity_my_share)

    }

    override fun afterInit() {
        super.afterInit()
        (findViewById(R.id.ll_rating) as LinearLayout).setOnClickListener {
            openActivity(ShareRankActivity::class.java)
        }
    }

    override fun setupAdapter(adapter: MultiTypeAdapter?) {
        BinderRegistry.registerBinders(adapter)
    }

    override fun setupContent() {
        super.setupContent()
        mTopBarCenterTitle.text = getString(R.string.my_analysis)
    }

    /**
     * Pull-to-refresh restarts the whole chain from the rank request, rather than requesting only
     * the list.
     */
    override fun onRefreshData() {
        //顶部信息
        requestShareRating(true)
    }

    /**
     * Only the list is paged; the header and the chart keep their last values.
     */
    override fun onLoadMoreData() {
        requestMyShare(false)
    }

    override fun loadData() {
        super.loadData()
        // hideLoading is reached only through appendShareDays, which runs at the end of a
        // successful chain.
        showLoading()
        //排名信息
        requestShareRating(true)
    }

    //图表数据请求
    private fun requestChartData(isRefresh: Boolean) {
        // Sends an empty parameter set; the third sendRequest argument switches on isRefresh, as
        // in the other two requests.
        val entity = HLRequestParamsEntity()
        HaloHttpClient.getInstance(this).sendRequest(
                2001,
                4001,
                if (isRefresh) 3001 else 3002,
                5004,
                chartDataRequest,
                entity,
                ApiConfig.SHOP_ANALYTICS_URL,
                DataAnslysisChartBean::class.java,
                this)
    }

    //我的分享列表请求
    private fun requestMyShare(isRefresh: Boolean) {
        // The first page is always sent as page 0, and later pages as pageIndex + 1. For example,
        // a refresh sets pageIndex to 1, so the next load-more asks for page 2, and its success
        // raises pageIndex to 2.
        val entity = HLRequestParamsEntity()
                .add("isRefresh", if (isRefresh) "1" else "0")
                .add("page", if (isRefresh) "0" else (pageIndex + 1).toString())
                .add("per_page", "" + pageSize)
                .build()
        HaloHttpClient.getInstance(this).sendRequest(
                2001,
                4001,
                if (isRefresh) 3001 else 3002,
                5002,
                myShareRequest,
                entity,
                ApiConfig.USER_SHARE_URL,
                MyShareBean::class.java,
                this
        )
    }

    //排名信息请求
    private fun requestShareRating(isRefresh: Boolean) {
        val entity = HLRequestParamsEntity()
                .add("isRefresh", if (isRefresh) "1" else "0")
                .build()
        HaloHttpClient.getInstance(this).sendRequest(
                2001,
                4001,
                if (isRefresh) 3001 else 3002,
                5002,
                shareRatingRequest,
                entity,
                ApiConfig.USER_SHARE_RANK_URL,
                ShareRatingBean::class.java,
                this
        )
    }

    override fun onSuccess2(methodName: String, code: Int, msg: String, baseHaloBean: BaseHaloBean) {
        super.onSuccess2(methodName, code, msg, baseHaloBean)
        if (methodName == myShareRequest) {
            if ("1" == baseHaloBean.iRet) {
                shareBean = baseHaloBean as MyShareBean
                // The first page is recognized from the page value stored on the response's own
                // request params. A reply is therefore classified by what it asked for, not by the
                // current paging state.
                if (shareBean!!.requestParamsEntity.paramsMap["page"] == "0") {
                    // A first-page reply resets paging to 1, clears the no-more-data state and the
                    // old items, and puts the chart data in before any day rows.
                    pageIndex = 1
                    resetNoMoreData()
                    clearItems()
                    addItemOptionally(chartBean?.data, false)
                } else {
                    // A later page only advances the index and appends, so earlier items stay in
                    // the list.
                    pageIndex++
                }
                appendShareDays()
                //当前列表返回
            } else {
                ToastUtil.show(HaloMerchantApplication.getInstance(), baseHaloBean.info)
                showNoNetwork()
            }
        } else if (methodName == chartDataRequest) {
            if ("1" == baseHaloBean.iRet) {
                chartBean = baseHaloBean as DataAnslysisChartBean
                // The list request starts only once the chart data is stored, so the first page is
                // built with the current chart at its head.
                requestMyShare(true)
            } else {
                ToastUtil.show(HaloMerchantApplication.getInstance(), baseHaloBean.info)
                showNoNetwork()

            }
        } else if (methodName == shareRatingRequest) {
            if ("1" == baseHaloBean.iRet) {
                ratingBean = baseHaloBean as ShareRatingBean
                // rank is kept as a string and compared to "1", "2" and "3". Any other value,
                // including null, removes the medal drawable and sets its padding to 0.
                val rank = ratingBean?.data?.self?.rank

                if ("1" == rank) {
                    val rating_1 = ContextCompat.getDrawable(this, R.drawable.rating1)
                    // setCompoundDrawables uses the drawable's own bounds, so the bounds are set
                    // from its minimum size first; with empty bounds the icon would draw nothing.
                    rating_1?.setBounds(0, 0, rating_1.minimumWidth, rating_1.minimumHeight)
                    (findViewById(R.id.tv_rating) as TextView).setCompoundDrawables(rating_1, null, null, null)
                    (findViewById(R.id.tv_rating) as TextView).compoundDrawablePadding = DensityUtil.dp2px(this, 5.0f)
                } else if ("2" == rank) {
                    val rating_2 = ContextCompat.getDrawable(this, R.drawable.rating2)
                    rating_2?.setBounds(0, 0, rating_2.minimumWidth, rating_2.minimumHeight)
                    (findViewById(R.id.tv_rating) as TextView).setCompoundDrawables(rating_2, null, null, null)
                    (findViewById(R.id.tv_rating) as TextView).compoundDrawablePadding = DensityUtil.dp2px(this, 5.0f)
                } else if ("3" == rank) {
                    val rating_3 = ContextCompat.getDrawable(this, R.drawable.rating3)
                    rating_3?.setBounds(0, 0, rating_3.minimumWidth, rating_3.minimumHeight)
                    (findViewById(R.id.tv_rating) as TextView).setCompoundDrawables(rating_3, null, null, null)
                    (findViewById(R.id.tv_rating) as TextView).compoundDrawablePadding = DensityUtil.dp2px(this, 5.0f)
                } else {
                    (findViewById(R.id.tv_rating) as TextView).setCompoundDrawables(null, null, null, null)
                    (findViewById(R.id.tv_rating) as TextView).compoundDrawablePadding = DensityUtil.dp2px(this, 0.0f)
                }
                (findViewById(R.id.tv_rating) as TextView).text = rank
                (findViewById(R.id.tv_share_total) as TextView).text = ratingBean?.data?.self?.item?.share_num
                (findViewById(R.id.tv_view_total) as TextView).text = ratingBean?.data?.self?.item?.total
                // The next link of the chain, reached only after the header is filled.
                requestChartData(true)
            } else {
                ToastUtil.show(HaloMerchantApplication.getInstance(), baseHaloBean.info)
                showNoNetwork()
            }
        }
    }

    private fun appendShareDays() {
        // For each date group, adds a day header row and then that date's entries, all without
        // notifying. It then ends the refresh or load-more state and redraws.
        for (date in shareBean!!.data.list) {
            // The header flag is true only while the page size is 0. The count is the number of
            // entries under that date.
            addItemOptionally(MyShareDay(getPageSize() == 0, date.date, date.list.size), false)
            addItems(date.list)
        }

        // When getPageSize() reaches the reported total, loading more is finished; otherwise only
        // the refresh indicator is finished. For example, with a total of 45, a getPageSize() of
        // 45 takes the first branch and a getPageSize() of 30 takes the second.
        if (getPageSize() >= shareBean!!.data.total) {
            finishLoadingMore()
        } else {
            finishRefreshing()
        }
        hideLoading()
        // The items were added with notify set to false, so this single notify redraws them all at
        // once.
        notifyDataChanged()
    }

    companion object Launcher {
        @JvmStatic
        fun start(context: Context) {
            // Starts the screen from the given Context with no extras and no transition.
            context.startActivity(Intent(context, MyAnalysisActivity().javaClass))
        }
    }
}
