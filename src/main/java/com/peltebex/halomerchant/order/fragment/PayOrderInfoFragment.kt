/*
 * Shows an order's payment records as a list of OrderPayInfoDataList rows. The order id comes from
 * the arguments set by newInstance and is read in onAttach. registerItemTypes and
 * configureRecyclerView set the row binder and spacing, and initView2 registers a refresh receiver
 * and turns load-more off. Every load goes through requestPayInfo, and onSuccess2 either replaces
 * the rows with the returned list or shows the empty view. The receiver listens for the same
 * action as the one in OrderDetailFragment, so one broadcast reaches both fragments while they are
 * registered.
 */
package com.peltebex.halomerchant.order.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.BaseRefreshFragment
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.common.BroadcastManager
import com.peltebex.halomerchant.order.binder.OrderPayBinder
import com.peltebex.halomerchant.order.bean.OrderPayInfoBean
import com.peltebex.halomerchant.order.bean.OrderPayInfoDataList
import com.peltebex.app.util.ToastUtil
import kotlinx.android.synthetic.main.fragment_base_smart_pull_to_refresh.*
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import library.ui.util.ListUtils
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Lists an order's payment records. A pull-to-refresh requests the refresh variant, and reloads
 * from loadData or the broadcast use the other variant.
 */
class PayOrderInfoFragment : BaseRefreshFragment() {

    companion object {

        /**
         * Tag passed with every pay-info request; onSuccess2 handles only responses carrying this
         * tag.
         */
        private const val PAY_INFO_DATA_TAG = "request_pay_info_data"

        /**
         * Must match between newInstance and onAttach, or orderId stays null.
         */
        private const val ORDER_ID_KEY = "order_id"

        @JvmStatic
        fun newInstance(orderId: String): PayOrderInfoFragment {
            return PayOrderInfoFragment().apply {
                arguments = Bundle().apply {
                    putString(ORDER_ID_KEY, orderId)
                }
            }
        }
    }

    /**
     * Null until onAttach reads the arguments; it is sent as the order_id parameter of every
     * request.
     */
    private var orderId: String? = null

    private var receiver: LocalReceiver? = null


    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (arguments != null) {
            orderId = arguments?.getString(ORDER_ID_KEY)
        }
    }

    override fun registerItemTypes(adapter: MultiTypeAdapter?) {
        // Rows are bound by class, so only items of this class have a binder here.
        adapter?.register(OrderPayInfoDataList::class.java, OrderPayBinder())
    }

    override fun configureRecyclerView(view: RecyclerView?) {
        super.configureRecyclerView(view)
        // Added after the base setup, giving no gap above the first payment row and 10 dp above
        // each later one.
        view?.addItemDecoration(ItemSpacingDecoration())
    }

    override fun getLayoutId(): Int = R.layout.fragment_base_smart_pull_to_refresh

    override fun onRefreshData() {
        // The base class calls this on pull-to-refresh, which passes refresh true, unlike the
        // reloads from loadData and the broadcast.
        requestPayInfo(true)
    }

    override fun initView2() {
        super.initView2()
        registerReceiver()
        recyclerView.apply {
            setBackgroundResource(R.color.F6F6F6)
        }
        // Load-more is turned off, which matches the empty onLoadMoreData.
        refreshLayout.setEnableLoadmore(false)
    }

    override fun loadData() {
        super.loadData()
        showContent()
        // Non-refresh variant, which the broadcast receiver also reaches through this method.
        requestPayInfo(false)
    }

    /**
     * The refresh flag changes only the third numeric argument, 3001 when true and 3002 when
     * false; all other arguments, including the tag, are the same in both cases.
     */
    private fun requestPayInfo(refresh: Boolean) {
        // The order id is sent as the order_id parameter, and receipt is added as a URL part.
        val entity = HLRequestParamsEntity()
            .add("order_id", orderId)
            .addUrlPart("receipt")
            .build()
        HaloHttpClient.getInstance(activity).sendRequest(
            2001,
            4001,
            if (refresh) {
                3001
            } else {
                3002
            },
            5004,
            PAY_INFO_DATA_TAG,
            entity,
            ApiConfig.ORDER_URL,
            OrderPayInfoBean::class.java,
            this
        )
    }

    override fun onSuccess2(tag: String?, code: Int, info: String?, bean: BaseHaloBean?) {
        super.onSuccess2(tag, code, info, bean)
        when (tag) {
            PAY_INFO_DATA_TAG -> {
                showContent()
                // An iRet of "1" marks success; otherwise the response info is shown as a toast
                // and the rows stay as they were.
                if ("1".contentEquals(bean!!.iRet)) {
                    val orderPayInfo: OrderPayInfoBean =
                        bean as OrderPayInfoBean
                    // A successful response without data changes nothing on screen.
                    if (orderPayInfo.data != null) {
                        val data = orderPayInfo.data.list
                        // A non-empty list replaces all rows and then ends the loading state; an
                        // empty list shows the empty view without calling clearItems.
                        if (ListUtils.getSize(data) > 0) {
                            clearItems()
                            addItems(data)
                            notifyDataChanged()
                            finishLoading()
                        } else {
                            stateLayout.showEmptyView(
                                resources.getString(R.string.please_wait),
                                R.drawable.order_none,
                                resources.getString(R.string.no_order)
                            )
                        }
                    }
                } else {
                    ToastUtil.show(activity, bean.info)
                }
            }
        }
    }

    override fun releaseResources() {
        super.releaseResources()
        // Ends the broadcast reloads started by the registration in initView2.
        unregisterReceiver()
    }

    private fun registerReceiver() {
        // The null check stops a second registration if initView2 runs again.
        if (receiver == null) {
            receiver = LocalReceiver()
            val filters = ArrayList<String>()
            filters.clear()
            filters.add("halo_houseneed_refresh_order_plan_detail")
            BroadcastManager.getInstance()
                .registerReceiver(activity, filters, receiver)
        }
    }

    private fun unregisterReceiver() {
        if (receiver != null) {
            BroadcastManager.getInstance()
                .unregisterReceiver(activity, receiver)
        }
    }

    inner class LocalReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Only the registered refresh action reloads; it runs loadData, which uses the
            // non-refresh variant of the request.
            if (!TextUtils.isEmpty(action)) {
                when (action) {
                    "halo_houseneed_refresh_order_plan_detail" -> {
                        loadData()
                    }
                }
            }
        }

    }

    /**
     * Left empty on purpose: the base class calls this on load-more, which requests nothing here.
     */
    override fun onLoadMoreData() {
    }


}
