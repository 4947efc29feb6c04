/*
 * Shows a payment-success screen with the paid amount passed in by the caller, and a finish button
 * that closes it. Two request builders target ORDER_URL with the order id. One asks for order
 * details and the other marks the order complete. When the completion response reports success,
 * the screen broadcasts the action that OrderManagerActivity listens for so the order list
 * reloads, then closes itself. The order id and amount are read from the launch Intent in
 * setupContent, so the request builders depend on that step having run first.
 */
package com.peltebex.halomerchant.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.peltebex.app.listener.ClickListener
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseSmartActivity
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.common.BroadcastManager
import com.peltebex.halomerchant.order.bean.OrderDetailBean
import com.peltebex.halomerchant.order.bean.PaySuccessBean
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import library.ui.util.TextViewHelper

class PaySuccessActivity : HaloBaseSmartActivity() {
    private var payAmount: String? = null
    private var orderId: String? = null

    companion object Launcher{
        private const val KEY_REQUEST_ORDER_DATA = "request_order_data"
        private const val KEY_REQUEST_ORDER_FINISH = "request_order_finish"
        private const val KEY_ORDER_ID = "order_id"
        private const val KEY_PAY_AMOUNT = "pay_amount"

        @JvmStatic
        fun start(activity: Context, orderId: String, payAmount: String) {
            val intent = Intent(activity, PaySuccessActivity::class.java)
            intent.putExtra(KEY_ORDER_ID, orderId)
            intent.putExtra(KEY_PAY_AMOUNT, payAmount)
            activity.startActivity(intent)
            (activity as Activity).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }
    override fun initParams(bundle: Bundle?) = setContentView(R.layout.activity_pay_success)
    override fun afterInit() {
        super.afterInit()
        findViewById<TextView>(R.id.tvPayFinish).setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View?) {
                finish()
            }
        })
    }

    override fun setupContent() {
        super.setupContent()
        // The extras are read here, so orderId stays null until setupContent has run.
        orderId = intent.getStringExtra(KEY_ORDER_ID)
        payAmount = intent.getStringExtra(KEY_PAY_AMOUNT)
        centerTitleView.text = "收款"
        TextViewHelper.setTextWithFallbackVisibility(findViewById<TextView>(R.id.tvPayMoney), payAmount, false)
    }

    private fun requestOrderDetail() {
        val params = HLRequestParamsEntity()
                .addUrlPart("id", orderId)
                .build()
        // The two requests differ in their first code (2001 here, 2003 for completion), in the URL
        // parts added and in the bean class parsed from the response.
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, 3003, KEY_REQUEST_ORDER_DATA, params, ApiConfig.ORDER_URL, OrderDetailBean::class.java, this)
    }

    private fun requestOrderComplete() {
        val params = HLRequestParamsEntity()
                .addUrlPart("id", orderId)
                .addUrlPart("complete")
                .add("zhb", "zhb")
                .build()
        HaloHttpClient.getInstance(this).sendRequest(2003, 4001, 3003, KEY_REQUEST_ORDER_FINISH, params, ApiConfig.ORDER_URL, PaySuccessBean::class.java, this)
    }

    override fun onSuccess2(tag: String?, responseCode: Int, message: String?, baseHaloBean: BaseHaloBean?) {
        super.onSuccess2(tag, responseCode, message, baseHaloBean)
        when (tag) {
            KEY_REQUEST_ORDER_FINISH -> {
                // The loading view is hidden before the result is checked, so it clears on both
                // success and failure.
                hideTransparentLoading()
                val baseBean: BaseHaloBean = baseHaloBean!!
                val baseRetCode: String = baseBean.iRet
                if ("1" == baseRetCode) {
                    val paySuccessBean: PaySuccessBean = baseBean as PaySuccessBean
                    //刷新订单列表
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_houseneed_refresh_order_plan_detail")
                    // The screen closes only after the broadcast has been sent.
                    finish()

                } else {
                    // On failure the screen stays open and shows the server's message.
                    ToastUtil.show(this, baseBean.info)
                }
            }
        }
    }
}
