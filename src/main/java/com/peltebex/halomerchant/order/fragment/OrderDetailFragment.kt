/*
 * Shows one order's details and the items of its records in two lists. The order id arrives in the
 * arguments set by newInstance and is read in onAttach. initView2 registers a refresh receiver and
 * binds two adapters to goodsList and additionList, and onViewReady wires the two edit buttons to
 * open screens for that id. loadData sends the detail request, and onSuccess2 fills the text
 * views, attaches a ReceiptClickListener built from the response, and refills both lists before
 * notifying their adapters. A refresh broadcast reruns loadData, and releaseResources unregisters
 * the receiver.
 */
package com.peltebex.halomerchant.order.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.BaseFragment
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.common.BroadcastManager
import com.peltebex.halomerchant.order.BanquetInfoActivity
import com.peltebex.halomerchant.order.EditPlanDetailActivity
import com.peltebex.halomerchant.order.adapter.OrderAddinAdapter
import com.peltebex.halomerchant.order.adapter.OrderGoodsAdapter
import com.peltebex.halomerchant.order.bean.OrderDetailBean
import com.peltebex.halomerchant.order.bean.OrderGoodsBean
import com.peltebex.app.listener.ClickListener
import com.peltebex.app.util.ToastUtil
import kotlinx.android.synthetic.main.fragment_order_info.*
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import library.ui.util.ListUtils
import library.ui.util.TextViewHelper

class OrderDetailFragment : BaseFragment() {

    companion object {

        /**
         * Tag sent with the detail request; onSuccess2 handles a response only when its tag equals
         * this value.
         */
        private const val REQUEST_ORDER_DATA_TAG = "request_order_data"

        private const val REQUEST_EDIT_ORDER_TAG = "request_edit_order"

        /**
         * Bundle key written by newInstance and read by onAttach; both must use the same key or
         * orderId stays null.
         */
        private const val ORDER_ID_KEY = "order_id"

        @JvmStatic
        fun newInstance(orderId: String): OrderDetailFragment {
            return OrderDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(ORDER_ID_KEY, orderId)
                }
            }
        }
    }

    /**
     * Null until onAttach reads it, and stays null when the fragment was made without newInstance;
     * the edit buttons then do nothing.
     */
    private var orderId: String? = null

    private var goodsAdapter: OrderGoodsAdapter? = null

    private var additionAdapter: OrderAddinAdapter? = null

    /**
     * Set from each detail response and shown in tvOrderNo.
     */
    private var orderNo: String? = null

    /**
     * Non-null once registerReceiver has run, which stops a second registration.
     */
    private var receiver: LocalReceiver? = null

    /**
     * Shared by reference with goodsAdapter, so onSuccess2 changes it in place and then notifies;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private val goodsList = arrayListOf<OrderGoodsBean>()

    /**
     * Shared the same way with additionAdapter and holds the items of the second and third record
     * titles checked in onSuccess2.
     */
    private val additionList = arrayListOf<OrderGoodsBean>()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (arguments != null) {
            orderId = arguments?.getString(ORDER_ID_KEY)
        }
    }

    override fun initView2() {
        registerReceiver()
        // Both adapters get the field lists themselves, which is what lets onSuccess2 refresh them
        // with notifyDataSetChanged alone.
        goodsAdapter = OrderGoodsAdapter(
            activity,
            goodsList
        )
        nlvGoodListView.apply {
            adapter = goodsAdapter
        }
        additionAdapter = OrderAddinAdapter(
            activity,
            additionList
        )
        nlvAdditionLisView.apply {
            adapter = additionAdapter
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_order_info

    override fun onViewReady() {
        super.onViewReady()
        tvEditPlan.setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View?) {
                // Without an order id the click is ignored; the id is asserted again after the
                // check because it is a mutable property.
                if (orderId != null) {
                    EditPlanDetailActivity.start(activity as Activity, orderId!!)
                }
            }
        })
        tvEditBanquetInfo.setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View?) {
                if (orderId != null) {
                    BanquetInfoActivity.start(activity as Activity, orderId!!)
                }
            }
        })
    }

    /**
     * The broadcast receiver also calls this, so every reload resends the detail request.
     */
    override fun loadData() {
        super.loadData()
        showContent()
        requestOrderData()
    }

    private fun requestOrderData() {
        // The order id is added with addUrlPart, and the response is parsed as OrderDetailBean and
        // delivered to this fragment's onSuccess2.
        val entity = HLRequestParamsEntity()
            .addUrlPart("id", orderId)
            .build()
        // REQUEST_ORDER_DATA_TAG comes back as the tag argument of onSuccess2, which is how the
        // response is matched there.
        HaloHttpClient.getInstance(activity).sendRequest(
            2001,
            4001,
            3003,
            REQUEST_ORDER_DATA_TAG,
            entity,
            ApiConfig.ORDER_URL,
            OrderDetailBean::class.java,
            this
        )
    }

    override fun onSuccess2(tag: String?, code: Int, info: String?, bean: BaseHaloBean?) {
        super.onSuccess2(tag, code, info, bean)
        when (tag) {
            REQUEST_ORDER_DATA_TAG -> {
                showContent()
                // An iRet of "1" marks success; any other value shows the response's info as a
                // toast and leaves the screen unchanged.
                if ("1".contentEquals(bean!!.iRet)) {
                    val orderDetailBean: OrderDetailBean =
                        bean as OrderDetailBean
                    // A successful response without data changes nothing on screen.
                    if (orderDetailBean.data != null) {
                        val totalPrice = orderDetailBean.data.amount
                        val leavePrice = orderDetailBean.data.no_pay
                        val name = orderDetailBean.data.name
                        val phone = orderDetailBean.data.phone
                        val marryTime = orderDetailBean.data.marry_date
                        val marryPlace = orderDetailBean.data.place
                        val remark = orderDetailBean.data.remark
                        orderNo = orderDetailBean.data.order_no
                        val orderTime = orderDetailBean.data.create_time
                        val hasReceipt = orderDetailBean.data.has_receipt
                        // Amounts get a currency sign and a space in front, so an amount of 1200
                        // shows as ¥ 1200.
                        tvTotalPrice.text =
                            "¥ $totalPrice"
                        tvLeavePrice.text =
                            "¥ $leavePrice"
                        TextViewHelper.setTextOrHide(
                            tvName,
                            name
                        )
                        TextViewHelper.setTextOrHide(
                            tvName,
                            name
                        )
                        TextViewHelper.setTextOrHide(
                            tvPhone,
                            phone
                        )
                        TextViewHelper.setTextOrHide(
                            tvMarryTime,
                            marryTime
                        )
                        TextViewHelper.setTextOrHide(
                            tvMarryPlace,
                            marryPlace
                        )
                        // TextUtils.isEmpty treats null and empty alike, so either one shows the
                        // fixed placeholder text instead of the remark.
                        if (TextUtils.isEmpty(remark)) {
                            TextViewHelper.setTextOrHide(
                                tvRemark,
                                "无"
                            )
                        } else {
                            TextViewHelper.setTextOrHide(
                                tvRemark,
                                remark
                            )
                        }
                        TextViewHelper.setTextOrHide(
                            tvOrderNo,
                            orderNo
                        )
                        TextViewHelper.setTextOrHide(
                            tvOrderTime,
                            orderTime
                        )
                        // The listener captures hasReceipt and this response's bean, so each
                        // successful reload replaces it with one built from the newer data.
                        tvGetPay
                            .setOnClickListener(
                                ReceiptClickListener(
                                    hasReceipt,
                                    this@OrderDetailFragment,
                                    orderDetailBean
                                )
                            )

                        val list = orderDetailBean.data.record
                        // A null or empty record list skips the whole block, so both lists and
                        // adapters keep the items from the previous load.
                        if (list != null && ListUtils.getSize(list) > 0) {
                            // Both lists are cleared first so that a reload replaces the items
                            // instead of appending to them.
                            goodsList.clear()
                            additionList.clear()
                            for (i in list.indices) {
                                // The group title picks the list: the first title fills goodsList,
                                // the other two both go to additionList, and groups with any other
                                // title are dropped; groups sharing a title are joined in record
                                // order.
                                if ("套餐".contentEquals(list[i].title)) {
                                    goodsList.addAll(list[i].item)
                                } else if ("优惠".contentEquals(list[i].title)) {
                                    additionList.addAll(list[i].item)
                                } else if ("附加项".contentEquals(list[i].title)) {
                                    additionList.addAll(list[i].item)
                                }
                            }
                            // The adapters are notified only after both lists are fully rebuilt.
                            goodsAdapter?.notifyDataSetChanged()
                            additionAdapter?.notifyDataSetChanged()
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
        // Pairs with the registration in initView2 and ends the broadcast reloads.
        unregisterReceiver()
    }

    private fun registerReceiver() {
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
            // Null or empty actions are ignored, and only the action added in registerReceiver
            // reloads the order.
            if (!TextUtils.isEmpty(action)) {
                when (action) {
                    "halo_houseneed_refresh_order_plan_detail" -> {
                        loadData()
                    }
                }
            }
        }

    }


}
