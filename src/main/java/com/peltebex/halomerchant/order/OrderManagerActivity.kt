/*
 * Lists the merchant's orders for one month, page by page, with the order count and sales total in
 * a header. Each load reads the month from preferences and falls back to the current month.
 * requestOrderList then sends the month, page and page size, with KEY_REQUEST_ORDER_LIST as the
 * tag. onSuccess2 handles that tag: it updates the header, saves the month and re-arms the month
 * picker. It then sets pageIndex from the page number echoed back in the response's request entity
 * and appends the rows. A new month chosen in the picker, a matching activity result or the local
 * refresh broadcast each lead to autoRefresh. The receiver is registered in initView and
 * unregistered in onDestroy.
 */
package com.peltebex.halomerchant.order

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.common.log.Logger
import com.peltebex.app.listener.ClickListener
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.common.BroadcastManager
import com.peltebex.halomerchant.order.adapter.TimeHeaderAdapter
import com.peltebex.halomerchant.order.dialog.MonthPickerDialog
import com.peltebex.halomerchant.order.bean.OrderBean
import com.peltebex.halomerchant.order.bean.OrderListBean
import com.peltebex.halomerchant.order.binder.OrderListBinder
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import library.ui.util.PreferenceUtil
import library.ui.util.TextViewHelper
import library.ui.util.TimeUtils
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Date

/**
 * 订单管理
 */

class OrderManagerActivity : HaloBaseRecyclerActivity() {
    companion object {
        /**
         * This preference key carries the chosen month across launches, and loadOrders, onSuccess2
         * and the month picker all share it.
         */
        private const val KEY_SELECTED_MONTH = "current_selected_month"
        /**
         * This tag routes the list response back to its branch in onSuccess2.
         */
        private const val KEY_REQUEST_ORDER_LIST = "request_order_list"
    }

    private var orderAdapter: TimeHeaderAdapter? = null
    /**
     * Uses TimeUtils.monthFormat, and it is compared as a string against the current month
     * formatted the same way.
     */
    private var selectedMonth: String? = null //当前选择的月份
    private var localReceiver: LocalReceiver? = null

    override fun initParams(bundle: Bundle?) = setContentView(R.layout.activity_order_list)
    override fun initView() {
        super.initView()
        registerLocalReceiver()
    }

    override fun afterInit() {
        super.afterInit()
        findViewById<TextView>(R.id.tvCreateOrder).setOnClickListener {
            CreateOrderActivity.start(this@OrderManagerActivity)
        }
    }

    override fun setupAdapter(multiTypeAdapter: MultiTypeAdapter?) {
        multiTypeAdapter?.register(OrderListBean::class.java, OrderListBinder())
    }

    /**
     * A refresh asks for page "0", which onSuccess2 treats as a reset of the list.
     */
    override fun onRefreshData() = loadOrders(true)

    override fun onLoadMoreData() = loadOrders(false)

    /**
     * The first load goes through the non-refresh path, so it asks for pageIndex + 1 rather than
     * page "0".
     */
    override fun loadData() {
        super.loadData()
        showLoading()
        loadOrders(false)
    }

    private fun loadOrders(pull2refresh: Boolean) {
        // Preferences take priority over the value held in memory. When nothing is saved, the
        // current month is used.
        val monthOfPrefs = PreferenceUtil.getInstance().getString(this, KEY_SELECTED_MONTH)
        if (TextUtils.isEmpty(monthOfPrefs)) selectedMonth = TimeUtils.formatDate(Date(), TimeUtils.monthFormat)
        else selectedMonth = monthOfPrefs
        requestOrderList(pull2refresh)
    }

    private fun requestOrderList(pull2refresh: Boolean) {
        val params = HLRequestParamsEntity()
                .add("month",selectedMonth)
                .add("page", if (pull2refresh) "0" else (pageIndex + 1).toString())
                .add("per_page", pageSize.toString())
                .build()
        // The third code switches between 3001 for a refresh and 3002 for load-more. The result
        // comes back to this activity under the list tag.
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, if (pull2refresh) 3001 else 3002, 5004, KEY_REQUEST_ORDER_LIST, params, ApiConfig.ORDER_URL, OrderBean::class.java, this)
    }

    override fun setupContent() {
        super.setupContent()
        // The month label starts empty until the first successful response fills it in.
        TextViewHelper.setTextOrHide(findViewById<TextView>(R.id.tvTime),"")
        centerTitleView.text = resources.getString(R.string.order_manager)
    }

    override fun onSuccess2(tag: String?, responseCode: Int, message: String?, baseHaloBean: BaseHaloBean?) {
        super.onSuccess2(tag, responseCode, message, baseHaloBean)
        when (tag) {
            KEY_REQUEST_ORDER_LIST -> {
                // A success callback for this tag is expected to carry a bean.
                val baseBean = baseHaloBean!!
                val baseRetCode = baseBean.iRet
                // Only iRet "1" counts as success. Any other code shows the server's info text as
                // a toast.
                if ("1" == baseRetCode) {
                    hideLoading()
                    val orderBean = baseBean as OrderBean
                    if (null != orderBean.data) {
                        val currentMonth = TimeUtils.formatDate(Date(), TimeUtils.monthFormat)
                        // The current month gets a fixed "this month" label, and any other month
                        // shows its formatted value.
                        if(!TextUtils.isEmpty(selectedMonth) &&  currentMonth == selectedMonth){
                            TextViewHelper.setTextOrHide(findViewById<TextView>(R.id.tvTime),"本月")
                        }else
                            TextViewHelper.setTextOrHide(findViewById<TextView>(R.id.tvTime),selectedMonth)
                        // The month is saved only after a response with data arrives, so the next
                        // load reads the month that was actually shown.
                        PreferenceUtil.getInstance().putString(this, KEY_SELECTED_MONTH, selectedMonth)//保存当前选择的月份
                        val orderTotalCount = orderBean.data.total.toString() + ""
                        val orderTotalSell = orderBean.data.sale_amount
                        TextViewHelper.setTextOrHide(findViewById<TextView>(R.id.tvOrderCount),orderTotalCount)
                        TextViewHelper.setTextOrHide(findViewById<TextView>(R.id.tvOrderSell),orderTotalSell)
                        // The header click listener is set again on every successful response and
                        // replaces the previous one.
                        findViewById<RelativeLayout>(R.id.rlOrderTime).setOnClickListener(object : ClickListener() {
                            override fun onViewClick(v: View) {
                                MonthPickerDialog(this@OrderManagerActivity, object : MonthPickerDialog.OnMonthSelectListener {
                                    override fun onMonthSelected(date: String?) {
                                        if (!TextUtils.isEmpty(date)) {
                                            // Picking the month that is already selected does
                                            // nothing, which avoids a reload.
                                            if (!TextUtils.isEmpty(selectedMonth) &&  selectedMonth == date) return
                                            selectedMonth = date
                                            // The month is saved before the refresh because
                                            // loadOrders reads it back from preferences, not from
                                            // the field.
                                            PreferenceUtil.getInstance().putString(this@OrderManagerActivity, KEY_SELECTED_MONTH, selectedMonth)
                                            autoRefresh()//刷新数据
                                        }
                                    }
                                }).show(false,
                                        true,
                                        true,
                                        R.style.dialog_slide_in_from_bottom,
                                        true,
                                        17,
                                        true)
                            }
                        })
                        // The page is read from the request that produced this response, not from
                        // current state. Page "0" resets pageIndex to 1 and clears the list, and
                        // any other page increments pageIndex. For example, after a refresh the
                        // next load-more sends "2".
                        if ("0" == baseBean.requestParamsEntity.paramsMap["page"]) {
                            pageIndex = 1
                            clearItems()
                        } else {
                            pageIndex++
                        }
                        showOrderData(orderBean.data)
                    }
                } else {
                    ToastUtil.show(this, baseBean.info)
                }
            }
        }
    }

    /**
     * Appends rows and ends the refresh spinner. A total of 0 shows the empty state, and otherwise
     * load-more stops once the list holds the whole total. For example, with a total of 25 and 10
     * rows per page, the third page brings the list to 25 and load-more stops.
     */
    private fun showOrderData(orderBeanData: OrderBean.OrderBeanData) {
        addItems(orderBeanData.lists)
        finishRefreshing()
        if (orderBeanData.total == 0) stateLayout.showEmpty(0,R.drawable.order_none,R.string.no_order)
        else {
            if (getItemCount() >= orderBeanData.total) finishLoadingMore()
            notifyDataChanged()
        }
    }

    override fun onComplete2(tag: String?, responseCode: Int, message: String?, baseHaloBean: BaseHaloBean?) {
        super.onComplete2(tag, responseCode, message, baseHaloBean)
    }


    /**
     * 此methodActivity之间跳转带回传参数
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this exact pair of request and result codes triggers a refresh, and any other
        // result is ignored.
        if (requestCode == 4114 && resultCode == 8195) {
            Logger.e("needRefresh", "needRefresh")
            autoRefresh()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterLocalReceiver()
    }

    private fun registerLocalReceiver() {
        // The null check keeps repeated calls from registering a second receiver.
        if (localReceiver == null) {
            localReceiver = LocalReceiver()
            val actionList = ArrayList<String>()
            actionList.clear()
            // This action must match the string that PaySuccessActivity broadcasts after an order
            // is completed.
            actionList.add("halo_houseneed_refresh_order_plan_detail")
            BroadcastManager.getInstance().registerReceiver(this, actionList, localReceiver!!)//注册接收本地广播
        }
    }

    private fun unregisterLocalReceiver() {
        if (localReceiver != null) BroadcastManager.getInstance().unregisterReceiver(this, localReceiver!!)
    }

    /**
     * Inner, so it can reach the activity's autoRefresh.
     */
    inner class LocalReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Intents with an empty action are ignored, and so is any action other than the
            // refresh one.
            if (TextUtils.isEmpty(action).not()) {
                when (action) {
                    "halo_houseneed_refresh_order_plan_detail" -> {
                        Logger.e("needRefresh", "needRefresh")
                        autoRefresh()
                    }
                }
            }
        }
    }

}
