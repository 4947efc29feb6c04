/*
 * Edits the banquet details of one order. start passes the order id in the intent, and
 * setupContent reads it back. loadData requests the shop list, and a successful reply fills
 * shopList, wires the shop picker and only then requests the order detail, whose reply fills the
 * form and shopId. Submitting checks the fields, sends them with shopId and, on success,
 * broadcasts a refresh and finishes. All replies reach onSuccess2 and are told apart by the tag
 * string given to sendRequest.
 */
package com.peltebex.halomerchant.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bigkoo.pickerview.timechoose.view.TimePickerView
import com.peltebex.app.listener.ClickListener
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.common.BroadcastManager
import com.peltebex.halomerchant.order.dialog.StoreChooseDialog
import com.peltebex.halomerchant.order.bean.OrderDetailBean
import com.peltebex.halomerchant.order.bean.StoreShopBean
import com.peltebex.halomerchant.order.bean.StoreShopBeanList
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import library.ui.util.KeyboardUtils
import library.ui.util.ListUtils
import library.ui.util.PhoneFormatUtils
import library.ui.util.TextViewHelper
import library.ui.util.TimeUtils
import java.util.Calendar
import java.util.Date

/**
 * 宴会信息
 */
class BanquetInfoActivity : HaloBaseHttpAppActivity() {

    /**
     * Holds the request tags matched in onSuccess2 and the intent key shared by start and
     * setupContent.
     */
    companion object Launcher {

        /**
         * Each tag must differ from the others, or a reply would be handled by the wrong branch of
         * onSuccess2.
         */
        private val REQUEST_ORDER_DATA = "request_order_data"
        private val REQUEST_EDIT_ORDER_INFO = "request_edit_order_info"
        private val REQUEST_SHOP_LIST = "request_shop_list"
        /**
         * start writes and setupContent reads this key, so both sides must use the same constant
         * or orderId stays null.
         */
        private val ORDER_ID_KEY = "order_id"

        @JvmStatic
        fun start(activity: Activity, order_id: String) {
            var intent = Intent(activity, BanquetInfoActivity::class.java)
            // The id is the only input this screen receives; everything else comes from the two
            // requests.
            intent.putExtra(ORDER_ID_KEY, order_id)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }

    //订单id
    private var orderId: String? = null
    //店铺id
    private var shopId: String? = null

    /**
     * Only the layout is set here; every view is looked up by id when it is needed.
     */
    override fun initParams(bundle: Bundle?) {
        setContentView(R.layout.activity_banquet_info)
    }

    override fun initListener() {
        super.initListener()

        // The title bar is registered on frameTitle, and isStatusBarViewEnabled returns false, so
        // no separate status bar view is added.
        statusBarConfig.titleBar(R.id.frameTitle)
    }

    override fun initView() {
        initTimePicker()
    }

    private fun initTimePicker() {
        //年月日选择器
        //默认从今天算起，值设成了4年后，如果要设多少年，只用改这里的max属性就可以了
        val calendar = Calendar.getInstance()
        // The year wheel spans the current year to four years later, so a current year Y gives the
        // range Y to Y+4.
        val max = calendar.get(Calendar.YEAR) + 4

        findViewById<TimePickerView>(R.id.pickBanquetTime).setYearRange(calendar.get(Calendar.YEAR), max)
        findViewById<TimePickerView>(R.id.pickBanquetTime).setTime(Date())
        findViewById<TimePickerView>(R.id.pickBanquetTime).setCyclicRolling(true)
        findViewById<TimePickerView>(R.id.pickBanquetTime).setCancelable(false)
        findViewById<TimePickerView>(R.id.pickBanquetTime).setConfirmAndCancelText("确认", "取消")
        findViewById<TimePickerView>(R.id.pickBanquetTime).setConfirmAndCancelTextSize(14)
        findViewById<TimePickerView>(R.id.pickBanquetTime).setWheelViewContentTextSize(17)
        // Only year, month and day wheels are shown, so the chosen value has no time of day.
        findViewById<TimePickerView>(R.id.pickBanquetTime).setType(TimePickerView.Type.YEAR_MONTH_DAY)
        findViewById<TimePickerView>(R.id.pickBanquetTime).setConfirmAndCancelTextBgSelector(R.color.color_selector_btn)
        findViewById<TimePickerView>(R.id.pickBanquetTime).setBackGroundColor(resources.getColor(R.color.my_transparent_color))
        findViewById<TimePickerView>(R.id.pickBanquetTime).setOnTimeSelectListener(object : TimePickerView.OnTimeSelectListener {
            // The label written here is what submitBanquetInfo reads as marry_date, so this is the
            // only path from the picker to the request.
            override fun onTimeSelect(date: Date) {
                //时间选择监听
                val sDateTime = TimeUtils.formatDate(date, TimeUtils.dateFormat)
                // The label is left unchanged if formatting yields empty text, so an earlier or
                // loaded date survives.
                if (!TextUtils.isEmpty(sDateTime)) {
                    val view = findViewById<TextView>(R.id.tvChooseBanquetTime)
                    view.text = sDateTime
                }
            }
        })
    }

    override fun afterInit() {
        super.afterInit()

        //选择日历
        findViewById<TextView>(R.id.tvChooseBanquetTime).setOnClickListener(object : ClickListener() {
            override fun onViewClick(v: View?) {
                //选择时间
                if (!findViewById<TimePickerView>(R.id.pickBanquetTime).isShowing()) {
                    //软键盘隐藏
                    KeyboardUtils.hideKeyboard(findViewById<TimePickerView>(R.id.pickBanquetTime))
                    // The keyboard is hidden first so it does not cover the picker.
                    findViewById<TimePickerView>(R.id.pickBanquetTime).show()
                }
            }
        })

        //提交
        findViewById<TextView>(R.id.tvBanquetSubmit).setOnClickListener(object : ClickListener() {
            override fun onViewClick(v: View?) {
                //提交修改
                submitBanquetInfo()
            }
        })
    }

    override fun setupContent() {
        super.setupContent()

        // orderId is later used as the id URL part by both requestOrderDetail and
        // submitBanquetInfo.
        orderId = intent.getStringExtra(ORDER_ID_KEY)

        centerTitleView.text = "宴会信息"
    }

    override fun loadData() {
        super.loadData()

        // This loading state is cleared only in the REQUEST_ORDER_DATA branch of onSuccess2.
        showLoading()

        //获取店铺列表
        requestShopList()
    }

    /**
     * The shop list request has no parameters; its reply is handled under REQUEST_SHOP_LIST.
     */
    private fun requestShopList() {
        var hlRequestParamsEntity = HLRequestParamsEntity().build()
        HaloHttpClient.getInstance(this).sendRequest(2001,
                4001,
                REQUEST_SHOP_LIST,
                hlRequestParamsEntity,
                ApiConfig.SHOP_URL,
                StoreShopBean::class.java, this)
    }

    //店铺列表
    private val shopList = ArrayList<StoreShopBeanList>()

    /**
     * The fields are checked in a fixed order: name, phone present, phone format, date, then
     * place. The first failure shows a toast and stops. remark may be empty. shopId is not checked
     * and is sent as it stands.
     */
    private fun submitBanquetInfo() {
        val banquet_name = findViewById<EditText>(R.id.etName).text.toString().trim()
        val phone = findViewById<EditText>(R.id.etPhone).text.toString().trim()
        val marry_date = findViewById<TextView>(R.id.tvChooseBanquetTime).text.toString().trim()
        val place = findViewById<EditText>(R.id.etChooseBanquetAddress).text.toString().trim()
        val remark = findViewById<EditText>(R.id.etRemark).text.toString().trim()

        if (TextUtils.isEmpty(banquet_name)) {
            ToastUtil.showToast(this, "姓名不能为空")
            return
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "手机号不能为空")
            return
        }
        if (!PhoneFormatUtils.isMobile(phone)) {
            ToastUtil.showToast(this, "请查看你输入的手机号是否正确")
            return
        }
        if (TextUtils.isEmpty(marry_date)) {
            ToastUtil.showToast(this, "宴会时间不能为空")
            return
        }
        if (TextUtils.isEmpty(place)) {
            ToastUtil.showToast(this, "宴会地点不能为空")
            return
        }

        // The transparent loading is hidden when the REQUEST_EDIT_ORDER_INFO reply arrives.
        showTransparentLoading()

        // The order id goes into the URL and the rest into the parameters. shopId is either the
        // one picked in the dialog or the one loaded with the order detail.
        var hlRequestParamsEntity = HLRequestParamsEntity()
                .addUrlPart("id", orderId)
                .add("name", banquet_name)
                .add("phone", phone)
                .add("shop_id", shopId)
                .add("marry_date", marry_date)
                .add("place", place)
                .add("remark", remark)
                .build()
        HaloHttpClient.getInstance(this).sendRequest(2004,
                4001,
                REQUEST_EDIT_ORDER_INFO,
                hlRequestParamsEntity,
                ApiConfig.ORDER_LIST_URL,
                BaseHaloBean::class.java, this)
    }

    private fun requestOrderDetail() {
        var hlRequestParamsEntity = HLRequestParamsEntity()
                .addUrlPart("id", orderId)
                .build()
        HaloHttpClient.getInstance(this).sendRequest(2001,
                4001,
                3003,
                REQUEST_ORDER_DATA,
                hlRequestParamsEntity,
                ApiConfig.ORDER_URL,
                OrderDetailBean::class.java, this)
    }

    /**
     * A reply counts as success only when iRet equals "1"; otherwise its info text is shown.
     * baseBean is asserted non-null in every branch.
     */
    override fun onSuccess2(tag: String?, code: Int, message: String?, baseBean: BaseHaloBean?) {
        super.onSuccess2(tag, code, message, baseBean)

        when (tag) {
            REQUEST_SHOP_LIST -> {
                if ("1".contentEquals(baseBean!!.iRet)) {
                    var storeShopBean: StoreShopBean = baseBean as StoreShopBean
                    shopList.clear()
                    // The list is cleared before adding, so a repeated reply replaces the entries
                    // instead of appending to them.
                    shopList.addAll(storeShopBean.data)

                    // The picker listener is attached only when there are shops, so with an empty
                    // list the shop label does nothing on tap.
                    if (ListUtils.sizeOf(shopList) > 0) {
                        findViewById<TextView>(R.id.tvChooseBanquetShop).setOnClickListener(object : ClickListener() {
                            override fun onViewClick(v: View?) {
                                StoreChooseDialog(this@BanquetInfoActivity, shopList, object : StoreChooseDialog.OnStoreSelectListener {
                                    override fun onStoreSelected(dialog: StoreChooseDialog, position: Int, list: List<StoreShopBeanList>?) {
                                        //选中店铺
                                        TextViewHelper.setTextOrHide(findViewById<TextView>(R.id.tvChooseBanquetShop), shopList[position].name)
                                        // Picking a shop overwrites shopId, including a value
                                        // loaded from the order detail.
                                        shopId = shopList.get(position).id

                                        for (i in 0..shopList.size - 1) {
                                            // Exactly one entry is flagged; with three shops and
                                            // position 1 the flags become false, true, false.
                                            shopList.get(i).isSelected = i == position
                                        }
                                        dialog.dismissDialog()
                                    }
                                }).showDialog(true, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true)
                            }
                        })
                    } else {
                        // On both the empty and the non-empty path the order detail is requested
                        // next, so the form is filled only after the shop list reply.
                        findViewById<TextView>(R.id.tvChooseShop).text = "暂无店铺"
                    }
                    //获取订单信息
                    requestOrderDetail()
                } else {
                    ToastUtil.showToast(this, baseBean!!.info)
                }
            }
            REQUEST_EDIT_ORDER_INFO -> {
                hideTransparentLoading()

                if ("1".contentEquals(baseBean!!.iRet)) {
                    ToastUtil.showToast(this, baseBean.info)
                    // Other screens listening for this action can refresh before this screen
                    // finishes.
                    BroadcastManager.getInstance().sendBroadcast(this@BanquetInfoActivity, "halo_houseneed_refresh_order_plan_detail")
                    finish()
                } else {
                    ToastUtil.showToast(this, baseBean.info)
                }
            }
            REQUEST_ORDER_DATA -> {
                // This clears the loading shown in loadData.
                hideLoading()

                if ("1".contentEquals(baseBean!!.iRet)) {
                    var orderDetailData = (baseBean as OrderDetailBean).data
                    // With null data the form stays empty and shopId keeps its current value.
                    if (orderDetailData != null) {
                        //姓名
                        var banquet_name = orderDetailData.name
                        //店铺名称
                        var shop_name = orderDetailData.shop_name
                        //手机号
                        var phone = orderDetailData.phone
                        //宴会时间
                        var marry_date = orderDetailData.marry_date
                        //宴会地址
                        var place = orderDetailData.place
                        //备注
                        var remark = orderDetailData.remark
                        //店铺id
                        shopId = orderDetailData.shop_id

                        //姓名
                        TextViewHelper.setTextOrHide(findViewById<EditText>(R.id.etName), banquet_name)
                        //店铺
                        TextViewHelper.setTextOrHide(findViewById<TextView>(R.id.tvChooseBanquetShop), shop_name)
                        //手机号
                        TextViewHelper.setTextOrHide(findViewById<EditText>(R.id.etPhone), phone)
                        //宴会时间
                        TextViewHelper.setTextOrHide(findViewById<TextView>(R.id.tvChooseBanquetTime), marry_date)
                        //宴会地址
                        TextViewHelper.setTextOrHide(findViewById<EditText>(R.id.etChooseBanquetAddress), place)
                        //备注
                        if (TextUtils.isEmpty(remark)) {
                            //备注
                            TextViewHelper.setTextOrHide(findViewById<EditText>(R.id.etRemark), "无")
                        } else {
                            //备注
                            TextViewHelper.setTextOrHide(findViewById<EditText>(R.id.etRemark), remark)
                        }
                    }
                } else {
                    // On failure the form stays as it was and the error info is shown.
                    ToastUtil.showToast(this, baseBean!!.info)
                }
            }
        }
    }

    /**
     * Turns off the base class status bar view; the title bar set in initListener is used instead.
     */
    override fun isStatusBarViewEnabled(): Boolean {
        return false
    }

}
