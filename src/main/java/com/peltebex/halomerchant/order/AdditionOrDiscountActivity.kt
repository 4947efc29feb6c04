/*
 * Adds a discount or an extra charge to an order. start() opens the screen with the order id.
 * Tapping tvType opens a bottom dialog that sets additionType, and tapping tvSubmit checks the
 * fields and posts them to the order-record endpoint. A success reply sends a refresh broadcast
 * and closes the screen; any other reply only shows the server's message. additionType stays null
 * until a type is picked, and submit refuses to send until then.
 */
package com.peltebex.halomerchant.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.peltebex.app.listener.ClickListener
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.common.BroadcastManager
import com.peltebex.halomerchant.order.dialog.PayMethodDialog
import kotlinx.android.synthetic.main.activity_addin_discount.*
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient

class AdditionOrDiscountActivity : HaloBaseHttpAppActivity() {
    private var additionType: String? = null
    private var orderId: String? = null

    override fun setupContent() {
        super.setupContent()

        centerTitleView.text = "添加优惠/附加项"
        // The order id comes from the extra that start() puts in. It is sent unchanged, even when
        // it is null.
        orderId = intent.getStringExtra(ORDER_ID_EXTRA)
    }

    override fun initView() {
    }

    override fun initParams(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_addin_discount)
    }

    override fun afterInit() {
        super.afterInit()
        tvType.setOnClickListener(object : ClickListener() {
            override fun onSingleClick(v: View?) {
                val payMethodDialog = PayMethodDialog(this@AdditionOrDiscountActivity, R.layout.dialog_adding, object : PayMethodDialog.OnMethodSelectListener {
                    override fun onMethodSelected(type: String?) {
                        // The chosen type is stored before the label check. Any value from the
                        // dialog is kept, but the label changes only for "discount" or "addition".
                        this@AdditionOrDiscountActivity.additionType = type
                        if ("discount" == type) {
                            tvType.text = "优惠"
                            tvType.setTextColor(ContextCompat.getColor(this@AdditionOrDiscountActivity, R.color.a333333))
                        } else if ("addition" == type) {
                            tvType.text = "附加项"
                            tvType.setTextColor(ContextCompat.getColor(this@AdditionOrDiscountActivity, R.color.a333333))
                        }
                    }
                })
                payMethodDialog.show(true, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true)
            }
        })
        tvSubmit.setOnClickListener(object : ClickListener() {
            override fun onSingleClick(v: View?) {
                submitAddition()
            }
        })
    }

    private fun submitAddition() {
        val title = etTitle.text.toString().trim()
        val price = etPrice.text.toString().trim()
        val remark = tvRemark.text.toString().trim()

        // The checks run in order: type, then title, then price. The first one that fails shows a
        // toast and stops, so nothing is sent. Price is only checked for being non-empty, and
        // remark may be empty.
        if (TextUtils.isEmpty(additionType)) {
            ToastUtil.show(this, "请先选择类型")
            return
        }

        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(this, "标题不能为空")
            return
        }

        if (TextUtils.isEmpty(price)) {
            ToastUtil.show(this, "金额不能为空")
            return
        }

        val params = HLRequestParamsEntity().add("order_id", orderId)
                .add("title", title)
                .add("type", additionType)
                .add("remark", remark)
                .add("price", price)
                .build()
        // The transparent loading overlay shown here is hidden in onSuccess2 when the reply
        // carries ADD_REQUEST_TAG.
        showTransparentLoading()
        HaloHttpClient.getInstance(this).sendRequest(2002, 4001, ADD_REQUEST_TAG, params, ApiConfig.ORDER_RECORD_URL, BaseHaloBean::class.java, this)
    }

    override fun onSuccess2(tag: String?, code: Int, msg: String?, bean: BaseHaloBean?) {
        super.onSuccess2(tag, code, msg, bean)

        when (tag) {
            ADD_REQUEST_TAG -> {
                bean.let {
                    hideTransparentLoading()
                    // On success, a named broadcast is sent so that listeners for that name can
                    // reload, and then the screen closes. On failure, the screen stays open with
                    // its inputs kept, so the user can submit again.
                    if ("1".contentEquals(it!!.iRet)) {
                        ToastUtil.show(this, it.info)
                        BroadcastManager.getInstance().sendBroadcast(this, "halo_houseneed_refresh_order_plan_detail")
                        finish()
                    } else {
                        ToastUtil.show(this, it.info)
                    }
                }
            }
        }
    }

    private fun getPhone() {

    }

    companion object {
        private const val ADD_REQUEST_TAG = "request_add_addition"
        private const val EDIT_REQUEST_TAG = "request_edit_addition"
        private const val ORDER_ID_EXTRA = "order_id"

        @JvmStatic
        fun start(activity: Activity, orderId: String) {
            val intent = Intent(activity, AdditionOrDiscountActivity::class.java)
            intent.putExtra(ORDER_ID_EXTRA, orderId)
            activity.startActivity(intent)
            // The slide transition is set on the calling activity right after startActivity, so it
            // applies to this screen's entrance.
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }

    }


}
