/*
 * Runs a two-step password recovery screen for a merchant account. In the first step the user
 * enters a phone number, requests an SMS code and submits that code for checking. When the code is
 * accepted, the same two input fields and the Next button are reused for entering and confirming a
 * new password. The screen's state lives in three places: the phone and verCode fields, and the
 * tag on the Next button that records the current step. Each request carries a method-name
 * constant, and onSuccess2 uses that constant to route each response back to its step.
 */
package com.peltebex.halomerchant.login

import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.common.UserInfoCleaner
import com.peltebex.halomerchant.login.bean.CheckVerCodeBean
import com.peltebex.halomerchant.login.bean.VerCodeBean

import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import library.ui.util.PhoneFormatUtils

class ForgetPasswordActivity : HaloBaseHttpAppActivity() {

    /**
     * Each method-name constant is passed with its request and matched again in onSuccess2. The
     * STEP values are stored as the Next button's tag to choose what a click does.
     */
    companion object {
        private const val VERSION_CODE_METHOD = "request_version_code"
        private const val CHANGE_PASSWORD_METHOD = "request_change_user_password"
        private const val CHECK_VER_CODE_METHOD = "request_check_ver_code"
        private const val STEP_VERIFY = 1
        private const val STEP_RESET = 2
    }

    /**
     * Stays set after step 2 clears the inputs, so resetPassword still sends the phone number that
     * was verified.
     */
    private var phone: String? = null
    /**
     * Holds the code typed in step 1. A successful code response can overwrite it with the code in
     * the response data. It is sent again with the reset request.
     */
    private var verCode: String? = null

    /**
     * Only inflates the layout; the bundle is not read.
     */
    override fun initParams(bundle: Bundle?) {
        setContentView(R.layout.activity_forget_password)
    }

    /**
     * Step 1 starts with a phone keypad and a numeric keypad. The code-check response later
     * switches both fields to plain text.
     */
    override fun initView() {
        val etPhone = findViewById<EditText>(R.id.et_phone)
        etPhone.inputType = InputType.TYPE_CLASS_PHONE
        val etVerCode = findViewById<EditText>(R.id.et_verCode)
        etVerCode.inputType = InputType.TYPE_CLASS_NUMBER

        // Counts down 60,000 ms in 1,000 ms ticks. Integer division truncates, so 42,300 ms
        // remaining shows "42s".
        countDownTimer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tvGetVerCode).text = (millisUntilFinished / 1000).toString() + "s"
            }

            // Restores the grey retry label and makes the button clickable again. onSuccess2 also
            // calls this directly when the code request fails, and cancel() then stops a timer
            // that is still running.
            override fun onFinish() {
                findViewById<TextView>(R.id.tvGetVerCode).setTextColor(ContextCompat.getColor(this@ForgetPasswordActivity, R.color.a666666))
                findViewById<TextView>(R.id.tvGetVerCode).text = "重新获取"
                findViewById<TextView>(R.id.tvGetVerCode).isClickable = true
                findViewById<TextView>(R.id.tvGetVerCode).isEnabled = true
                countDownTimer.cancel()
            }
        }

    }

    override fun afterInit() {
        super.afterInit()
        // Checks for an empty value first, then the phone format. Both the phone field and the
        // button are disabled before the request, so repeated taps cannot send again during the
        // countdown; only onFinish turns the button back on.
        findViewById<View>(R.id.tvGetVerCode).setOnClickListener {
            phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(this@ForgetPasswordActivity, "请输入您的手机号")
                return@setOnClickListener
            }
            if (!PhoneFormatUtils.isPhoneNumber(phone)) {
                ToastUtil.showToast(this@ForgetPasswordActivity, "请输入正确的手机号")
                return@setOnClickListener
            }
            findViewById<EditText>(R.id.et_phone).isEnabled = false
            findViewById<TextView>(R.id.tvGetVerCode).isEnabled = false
            requestVerCode()
        }

        // Starts in the verify step. The code-check success path changes the tag to STEP_RESET.
        findViewById<TextView>(R.id.tvNext).setTag(STEP_VERIFY)
        findViewById<TextView>(R.id.tvNext).setOnClickListener {
            val tag = findViewById<TextView>(R.id.tvNext).getTag()
            // Re-reads and re-checks the phone, because the user can type a code and press Next
            // without ever tapping the get-code button.
            if (tag == STEP_VERIFY) {
                phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
                verCode = findViewById<EditText>(R.id.et_verCode).text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(this@ForgetPasswordActivity, "请输入您的手机号")
                    return@setOnClickListener
                }
                if (!PhoneFormatUtils.isPhoneNumber(phone)) {
                    ToastUtil.showToast(this@ForgetPasswordActivity, "请输入正确的手机号")
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(verCode)) {
                    ToastUtil.showToast(this@ForgetPasswordActivity, "请输入验证码")
                    return@setOnClickListener
                }
                checkVerCode()
            } else if (tag == STEP_RESET) {
                resetPassword()
            }
        }
    }

    /**
     * Uses the same "merchant_forget" type as the check request. The countdown starts before any
     * response arrives, and onSuccess2 ends it early if the request fails.
     */
    private fun requestVerCode() {
        // 获取验证码
        val params = HLRequestParamsEntity()
        params.add("type", "merchant_forget")
        params.add("phone", phone)
        findViewById<EditText>(R.id.et_phone).isEnabled = false
        countDownTimer.start()
        HaloHttpClient.getInstance(this@ForgetPasswordActivity).sendRequest(2002, 4002, VERSION_CODE_METHOD, params, ApiConfig.PHONE_CODE_URL, VerCodeBean::class.java, this@ForgetPasswordActivity)
    }

    private fun checkVerCode() {
        // The overlay is hidden at the start of the check branch in onSuccess2, whatever the
        // outcome.
        showTransparentLoading()

        // 检测验证码
        val params = HLRequestParamsEntity()
        params.add("phone", phone)
        params.add("code", verCode)
        params.add("type", "merchant_forget")
        findViewById<EditText>(R.id.et_phone).isEnabled = false
        //提交检测验证码请求
        HaloHttpClient.getInstance(this@ForgetPasswordActivity).sendRequest(2002, 4002, CHECK_VER_CODE_METHOD, params, ApiConfig.PHONE_CODE_CHECK_URL, CheckVerCodeBean::class.java, this@ForgetPasswordActivity)
    }

    private fun resetPassword() {
        //修改商家密码
        val params = HLRequestParamsEntity()

        // In step 2 the phone field holds the new password and the code field holds the
        // confirmation.
        val newPassword = findViewById<EditText>(R.id.et_phone).text.toString().trim()
        val confirmPassword = findViewById<EditText>(R.id.et_verCode).text.toString().trim()
        // Checks run in this order: new password empty, new password shorter than 6 characters (a
        // 5-character value stops here), confirmation empty, then mismatch.
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.showToast(this@ForgetPasswordActivity, "新密码不能为空")
            return
        }
        if (!TextUtils.isEmpty(newPassword) && newPassword.length < 6) {
            ToastUtil.showToast(this@ForgetPasswordActivity, "密码不能少于6位数")
            return
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.showToast(this@ForgetPasswordActivity, "确认密码不能为空")
            return
        }

        // The comparison is exact and case-sensitive, so "Abc123" and "abc123" count as different.
        if (!newPassword.contentEquals(confirmPassword)) {
            ToastUtil.showToast(this@ForgetPasswordActivity, "两次密码不一致")
            return
        }

        // Sends the code and phone stored in step 1, not the current contents of the fields.
        params.add("code", this@ForgetPasswordActivity.verCode)
        params.add("phone", this@ForgetPasswordActivity.phone)
        params.add("password", newPassword)
        params.add("password_confirmation", confirmPassword)

        findViewById<EditText>(R.id.et_phone).isEnabled = false
        countDownTimer.start()
        HaloHttpClient.getInstance(this@ForgetPasswordActivity).sendRequest(2004, 4002, CHANGE_PASSWORD_METHOD, params, ApiConfig.PASSWORD_FORGET_URL, BaseHaloBean::class.java, this@ForgetPasswordActivity)
    }

    /**
     * Routes each response by its method name. A response counts as a success only when iRet is
     * the string "1".
     */
    override fun onSuccess2(methodName: String, what: Int, msg: String, baseHaloBean: BaseHaloBean) {
        super.onSuccess2(methodName, what, msg, baseHaloBean)
        if (VERSION_CODE_METHOD.contentEquals(methodName)) {
            findViewById<EditText>(R.id.et_phone).isEnabled = true
            // On success the phone field stays disabled. On failure the field is re-enabled, the
            // countdown is ended at once and the server's message is shown.
            if ("1".contentEquals(baseHaloBean.iRet)) {
                val versionCodeBean = baseHaloBean as VerCodeBean
                if (versionCodeBean.data != null) {
                    verCode = versionCodeBean.data.code
                    findViewById<EditText>(R.id.et_phone).isEnabled = false
                }
            } else {
                findViewById<EditText>(R.id.et_phone).isEnabled = true
                // 取消倒计时
                countDownTimer.onFinish()
                ToastUtil.showToast(this@ForgetPasswordActivity, baseHaloBean.info)
            }
        } else if (CHANGE_PASSWORD_METHOD == methodName) {
            // After a successful reset, the stored user info is cleared and the screen closes. On
            // failure the message is shown and the first field becomes editable again.
            if ("1".contentEquals(baseHaloBean.iRet)) {
                ToastUtil.showToast(this, baseHaloBean.info)
                UserInfoCleaner.clearUserInfo(this)
                finish()
            } else {
                ToastUtil.showToast(this, baseHaloBean.info)
                findViewById<EditText>(R.id.et_phone).isEnabled = true
            }
        } else if (CHECK_VER_CODE_METHOD.contentEquals(methodName)) {
            hideTransparentLoading()
            // Only a status of "1" moves the screen to step 2, and "0" shows an invalid-code
            // message. Any other status, or missing data, leaves the screen unchanged.
            if ("1".contentEquals(baseHaloBean.iRet)) {
                val checkVerCodeBean = baseHaloBean as CheckVerCodeBean
                if (checkVerCodeBean.data != null) {
                    // 设置输入框相关属性
                    if ("1".contentEquals(checkVerCodeBean.data.status)) {
                        findViewById<TextView>(R.id.tvInfo).text = getString(R.string.set_new_password)
                        findViewById<TextView>(R.id.tvInfoTip).text = getString(R.string.set_new_password_tip)
                        // Hides the get-code button, empties both fields and gives them text input
                        // and password hints. It then sets the tag to STEP_RESET, so the next
                        // click on Next calls resetPassword.
                        findViewById<View>(R.id.tvGetVerCode).visibility = View.GONE
                        findViewById<EditText>(R.id.et_phone).setText("")
                        findViewById<EditText>(R.id.et_verCode).setText("")
                        findViewById<EditText>(R.id.et_phone).inputType = InputType.TYPE_CLASS_TEXT
                        findViewById<EditText>(R.id.et_verCode).inputType = InputType.TYPE_CLASS_TEXT
                        findViewById<EditText>(R.id.et_phone).hint = getString(R.string.write_new_password)
                        findViewById<EditText>(R.id.et_verCode).hint = getString(R.string.please_confirm_new_password)
                        findViewById<TextView>(R.id.tvNext).text = getString(R.string.confirm_reset_password)
                        findViewById<TextView>(R.id.tvNext).tag = STEP_RESET

                        findViewById<EditText>(R.id.et_phone).isEnabled = true
                    } else if ("0".contentEquals(checkVerCodeBean.data.status)) {
                        ToastUtil.showToast(this, "验证码无效")
                    }
                }
            } else {
                ToastUtil.showToast(this, baseHaloBean.info)
            }
        }
    }

    /**
     * Sets the centred title to the forgot-password text.
     */
    override fun setupContent() {
        super.setupContent()
        centerTitleView.setText(R.string.forget_password)
    }
}
