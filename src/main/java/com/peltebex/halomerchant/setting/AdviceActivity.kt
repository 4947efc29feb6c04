/*
 * Collects a problem description and contact text, checks that neither is blank, and posts both to
 * the merchant feedback endpoint. The base activity drives setup: initParams sets the layout,
 * setupContent fills the title texts, and afterInit wires the right title to submitAdvice. The
 * reply comes back through onSuccess2 and is matched by request tag. That handler hides the
 * loading dialog, closes the screen when iRet is "1", and shows the server's info text.
 */
package com.peltebex.halomerchant.setting

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.peltebex.app.listener.ClickListener
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity
import com.peltebex.halomerchant.common.ApiConfig
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient

/**
 * 意见反馈界面
 */
class AdviceActivity : HaloBaseHttpAppActivity() {
    companion object {
        /**
         * Passed with the request and matched again in onSuccess2 to pick out this reply.
         */
        private val REQUEST_SUBMIT_ADVICE = "request_submit_advice"
    }

    override fun initParams(bundle: Bundle?) {
        setContentView(R.layout.activity_advice)
    }

    override fun setupContent() {
        super.setupContent()
        centerTitleView.text = resources.getString(R.string.advice)
        rightTitleView.text = resources.getString(R.string.submit)
    }

    override fun afterInit() {
        super.afterInit()
        // The right title text, labelled submit, acts as the send button.
        rightTitleView.setOnClickListener(object : ClickListener() {
            override fun onViewClick(v: View) {
                submitAdvice()
            }
        })
    }

    /**
     * 提交问题和联系方式
     */
    private fun submitAdvice() {
        val etDescription: EditText = findViewById(R.id.etDescription)
        // Trimmed first, so input made only of whitespace fails the empty check below.
        val description = etDescription.text.toString().trim()
        val tvPhone: EditText = findViewById(R.id.tvPhone)
        val phone = tvPhone.text.toString().trim()
        if (TextUtils.isEmpty(description)) {
            ToastUtil.show(this, "问题描述不能为空")
            return
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "联系方式不能为空")
            return
        }

        // Shown only after both checks pass. It is hidden again in onSuccess2.
        showLoadingDialog("正在提交意见反馈...")

        val params = HLRequestParamsEntity()
                .add("content", description)
                .add("contact", phone)
                .build()

        HaloHttpClient.getInstance(this).sendRequest(
                2002,
                4001,
                3001,
                5004,
                REQUEST_SUBMIT_ADVICE,
                params,
                ApiConfig.MERCHANT_FEEDBACK_URL,
                BaseHaloBean::class.java,
                this
        )
    }

    override fun onSuccess2(method: String, status: Int, tip: String, data: BaseHaloBean) {
        super.onSuccess2(method, status, tip, data)
        when (method) {
            REQUEST_SUBMIT_ADVICE -> {
                hideDialog()
                // A null or any other iRet leaves the screen open with the entered text.
                if ("1" == data.iRet) {
                    finish()
                }
                // Runs whether or not finish() was called, so the info text is shown on both
                // outcomes.
                ToastUtil.show(this, data.info)
            }
        }
    }
}
