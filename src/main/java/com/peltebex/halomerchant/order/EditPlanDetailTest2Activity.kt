/*
 * Shows one order's plan in two lists, with package items in goodsList and discount and addition
 * items in additionList, each list with its own adapter. loadData requests the order detail for
 * the id from the launching intent, and onSuccess2 sorts each record group into one of the two
 * lists by its title and then refreshes both adapters. A LocalReceiver registered in initView
 * reloads the whole detail whenever the plan refresh broadcast arrives, and onDestroy unregisters
 * it. The add button opens the addition screen for the same order, and deleting a row does nothing
 * here.
 */
package com.peltebex.halomerchant.order

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.common.BroadcastManager
import com.peltebex.halomerchant.order.adapter.OrderEditAddinAdapter
import com.peltebex.halomerchant.order.adapter.OrderGoodsAdapter
import com.peltebex.halomerchant.order.bean.OrderDetailBean
import com.peltebex.halomerchant.order.bean.OrderGoodsBean
import com.peltebex.halomerchant.order.bean.OrderRecordBean
import kotlinx.android.synthetic.main.activity_plan_detail.*
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import library.ui.util.ListUtils

open class EditPlanDetailTest2Activity : HaloBaseHttpAppActivity() {
    private var orderId: String? = null
    /**
     * Holds only package (套餐) items, which appear in goodListView through goodsAdapter.
     */
    private val goodsList: ArrayList<OrderGoodsBean> = arrayListOf()
    private var goodsAdapter: OrderGoodsAdapter? = null
    /**
     * Holds discount (优惠) and addition (附加项) items together, which appear in additionLisView
     * through additionAdapter.
     */
    private val additionList: ArrayList<OrderGoodsBean> = arrayListOf()
    private var additionAdapter: OrderEditAddinAdapter? = null
    /**
     * Non-null once initView has run, so registration happens only once.
     */
    private var localReceiver: LocalReceiver? = null

    companion object {

        private val REQUEST_ORDER_DATA = "request_order_data"

        private val ORDER_ID_KEY = "order_id"

        @JvmStatic
        fun start(activity: Activity, orderId: String) {
            val intent = Intent(activity, EditPlanDetailTest2Activity::class.java)
            intent.putExtra(ORDER_ID_KEY, orderId)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }

    }


    override fun initParams(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_plan_detail)
    }

    /**
     * The receiver is registered first; a broadcast only starts a request, and the lists are
     * touched only in onSuccess2.
     */
    override fun initView() {
        registerRefreshReceiver();
        goodsAdapter = OrderGoodsAdapter(this, goodsList)
        goodListView.adapter = goodsAdapter
        // The delete callback is empty, so deleting an addition row has no effect on this screen.
        additionAdapter = OrderEditAddinAdapter(this, additionList, object : OrderEditAddinAdapter.OrderEditAddinListener {
            override fun onItemDelete(position: Int) {
            }
        })
        additionLisView.adapter = additionAdapter
    }

    override fun afterInit() {
        super.afterInit()
        tvAddAddition.setOnClickListener({ v ->
            if (null != orderId) {  //才能添加
                // This screen never ignores refresh broadcasts, so any refresh broadcast that
                // follows reloads both lists.
                AdditionOrDiscountActivity.start(this@EditPlanDetailTest2Activity, orderId!!)
            }
        })
    }

    override fun setupContent() {
        super.setupContent()
        // requestOrderDetail sends this value as the id URL part; if the extra is missing, the
        // request carries null.
        orderId = intent.getStringExtra(ORDER_ID_KEY)
        mTopBarCenterTitle.text = "修改策划详情"
    }

    override fun loadData() {
        super.loadData()
        showLoading()
        requestOrderDetail()
    }

    private fun requestOrderDetail() {
        val params = HLRequestParamsEntity().addUrlPart("id", orderId).build()
        // The reply is parsed as OrderDetailBean and returns to onSuccess2 with the tag
        // REQUEST_ORDER_DATA.
        HaloHttpClient.getInstance(this@EditPlanDetailTest2Activity).sendRequest(2001, 4001, 3003, REQUEST_ORDER_DATA, params, ApiConfig.ORDER_URL, OrderDetailBean::class.java, this)
    }

    override fun onSuccess2(tag: String?, code: Int, content: String?, data: BaseHaloBean?) {
        super.onSuccess2(tag, code, content, data)
        when (tag) {
            REQUEST_ORDER_DATA -> {
                hideLoading()
                // Only iRet "1" counts as success; otherwise the server's info text is toasted and
                // both lists stay as they are.
                if ("1".contentEquals(data!!.iRet)) {
                    val recordData: OrderDetailBean = data as OrderDetailBean
                    recordData.data?.let {
                        val record: List<OrderRecordBean>? = recordData.data?.record
                        if (record != null) {
                            // Both lists are cleared for any record list, so an empty one clears
                            // the rows; a missing one keeps the previous rows on screen.
                            goodsList.clear()
                            additionList.clear()
                            if (ListUtils.sizeOf(record) > 0) {
                                //根据标题获取不同的数据
                                val size = record.size
                                // Groups are matched by exact title and appended in server order,
                                // and any other title is skipped. For example, groups 套餐 (2
                                // items), 附加项 (1) and 优惠 (3) give goodsList 2 rows and
                                // additionList 4 rows, with the addition before the three
                                // discounts.
                                for (i in 0 until size) {
                                    if ("套餐".contentEquals(record[i].title)) {
                                        goodsList.addAll(record[i].item)
                                    } else if ("优惠".contentEquals(record[i].title)) {
                                        additionList.addAll(record[i].item)
                                    } else if ("附加项".contentEquals(record[i].title)) {
                                        additionList.addAll(record[i].item)
                                    }
                                }
                            }
                            // Both adapters are refreshed even when the record list is empty, so
                            // the cleared lists show as empty.
                            goodsAdapter?.notifyDataSetChanged()
                            additionAdapter?.notifyDataSetChanged()
                        }
                    }

                } else {
                    ToastUtil.showToast(this, data!!.info)
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops refresh broadcasts from reaching this activity after it is destroyed.
        unregisterRefreshReceiver()
    }

    /**
     * 注册广播
     */
    private fun registerRefreshReceiver() {
        if (null == localReceiver) {
            localReceiver = LocalReceiver()
            val actions = ArrayList<String>()
            actions.clear()
            actions.add("halo_houseneed_refresh_order_plan_detail")
            BroadcastManager.getInstance().registerReceiver(this, actions, localReceiver);
        }

    }

    /**
     * 解除广播
     */
    private fun unregisterRefreshReceiver() {
        if (null != localReceiver) {
            BroadcastManager.getInstance().unregisterReceiver(this, localReceiver);
        }
    }

    /**
     * 广播接受
     */
    inner class LocalReceiver() : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            var action = intent.getAction()
            if (!TextUtils.isEmpty(action)) {
                if ("halo_houseneed_refresh_order_plan_detail" == action) {
                    // Every refresh broadcast reloads the detail with the loading view and
                    // rebuilds both lists.
                    loadData()
                }
            }
        }
    }

}
