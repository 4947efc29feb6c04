/*
 * Shows one case's detail screen. startDetail launches it with an id extra, setupContent reads
 * that id, and loadData requests the detail. onSuccess2 stores the returned item in caseItem, and
 * bindCaseItem then fills the title, the image preview and the rotating subtitle text, and wires
 * the buttons. Save and share run directly when their state is "1". Otherwise a ContinueSaveDialog
 * opens first, and its onGo calls reportAction; a successful report sets the state to "1" and then
 * runs the action. initView must create the adapter before the detail response attaches it.
 */
package com.peltebex.halomerchant.casereduction

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import com.common.log.Logger
import com.peltebex.app.listener.ClickListener
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity
import com.peltebex.halomerchant.casereduction.b.ContinueSaveDialog
import com.peltebex.halomerchant.casereduction.bean.CaseReductionDetailBean
import com.peltebex.halomerchant.casereduction.bean.CaseTypeItem
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.personal.adapter.ImageAdapter
import com.peltebex.halomerchant.personal.bean.PhotoBrowseInfo
import com.peltebex.halomerchant.pickture.PhotoBrowseActivity
import com.peltebex.halomerchant.sharepics.wechat.ShareImageUtil
import kotlinx.android.synthetic.main.activity_case_reduction_detail.*
import library.base.bean.BaseHaloBean
import library.base.dialog.DialogHelper
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import library.ui.util.ListUtils
import library.ui.util.TextViewHelper

/**
 * 案例还原详情页
 */
class CaseReductionDetailActivity : HaloBaseHttpAppActivity() {
    /**
     * Passed to ImageAdapter in initView, so it is cleared and refilled in place rather than
     * reassigned, with notifyDataChanged called after refilling.
     */
    private val previewUrls: ArrayList<String> = ArrayList<String>()
    /**
     * Holds every image of the case, so the photo browser can page past the previewed ones.
     */
    private val allImageUrls: ArrayList<String> = ArrayList<String>()

    private var photoAdapter: ImageAdapter? = null
    private var caseItem: CaseTypeItem? = null
    private var dkpDialog: ContinueSaveDialog? = null
    /**
     * Counts tvChange taps and only grows. The subtitle shown is clickCount modulo the subtitle
     * count; with 3 subtitles, a count of 4 shows index 1.
     */
    private var clickCount = 0
    /**
     * "1" means saving was already reported and taps save at once; any other value opens the
     * dialog first.
     */
    private var saveState = "0"
    /**
     * Same rule as saveState, for sharing.
     */
    private var shareState = "0"
    private var detailId = ""

    override fun initParams(bundle: Bundle?) {
        setContentView(R.layout.activity_case_reduction_detail)
    }

    override fun initView() {
        super.initView()
        // The adapter exists before any data arrives, but onSuccess2 attaches it to
        // photoPreviewContent only after the detail succeeds.
        photoAdapter = ImageAdapter(this, previewUrls, false)
    }

    override fun setupContent() {
        super.setupContent()
        // The id comes from the extra that startDetail puts in the intent.
        detailId = intent.getStringExtra(EXTRA_DETAIL_ID)
        Logger.e("detail", "detailId:$detailId")
    }

    override fun loadData() {
        super.loadData()
        // Hidden again in the REQUEST_DETAIL_REDUCTION branch of onSuccess2.
        showLoading()
        if (detailId != null) {
            requestDetail(true)
        }
    }

    /**
     * b only picks 3001 or 3002 as the third argument; the one caller passes true.
     */
    private fun requestDetail(b: Boolean) {
        val entity = HLRequestParamsEntity()
            .addUrlPart("id", detailId)
            .build()
        // The tag routes the response to onSuccess2, and the response class is what lets
        // onSuccess2 cast the bean to CaseReductionDetailBean.
        HaloHttpClient.getInstance(this).sendRequest(
            2001,
            4001,
            if (b) 3001 else 3002,
            5002,
            REQUEST_DETAIL_REDUCTION,
            entity,
            ApiConfig.CASE_RECOVER_LIST_URL,
            CaseReductionDetailBean::class.java,
            this
        )
    }

    private fun bindCaseItem(b: CaseTypeItem?) {
        if (b != null) {
            // Copied into locals, so the dialogs created later show the scores from binding time.
            val save_score = b.save_score
            val share_score = b.share_score
            saveState = b.is_save
            shareState = b.is_share

            TextViewHelper.setTextOrHide(centerTitleView, b.title)
            TextViewHelper.setTextOrHide(tvTitle, b.title)

            if (ListUtils.sizeOf(b.attr) > 0) {
                photoPreviewContent.visibility = View.VISIBLE
                previewUrls.clear()
                allImageUrls.clear()

                // Every image is collected, while the preview below keeps at most nine.
                for (i in b.attr.indices) {
                    allImageUrls.add(b.attr[i].src)
                }

                // 预览最多显示 9 张
                if (b.attr.size < 9) {
                    // With 5 images all 5 are previewed; with 9 or 12 the else branch takes
                    // indices 0 to 8.
                    for (i in b.attr.indices) {
                        previewUrls.add(b.attr[i].src)
                    }
                } else {
                    for (i in 0..8) {
                        previewUrls.add(b.attr[i].src)
                    }
                }
                photoAdapter?.notifyDataChanged()
                // The preview holds the first images in the same order as allImageUrls, so the
                // tapped position opens the matching image in the browser.
                photoPreviewContent.setmOnItemClickListener { view, position ->
                    val info = PhotoBrowseInfo.create(
                        allImageUrls,
                        photoPreviewContent.contentViewsGlobalVisibleRects, position
                    )
                    PhotoBrowseActivity.start(this@CaseReductionDetailActivity, info)
                }
            } else {
                photoPreviewContent.visibility = View.GONE
            }
            // A case with no subtitles shows none.
            if (ListUtils.sizeOf(b.sub_title) > 0) Handler().postDelayed({
                tvContent.setAnimatedText(
                    caseItem!!.sub_title[clickCount % caseItem!!.sub_title.size])
            }, 100)

            llSave.setOnClickListener(object : ClickListener() {
                override fun onViewClick(v: View) {
                    // Reads the field rather than b.is_save, so a later successful report changes
                    // what this tap does.
                    if ("1".contentEquals(saveState)) {
                        saveCaseImages()
                    } else {
                        // The dialog shows save_score; onGo dismisses it and reports "save", and
                        // that report's success then starts saving.
                        dkpDialog = ContinueSaveDialog(
                            this@CaseReductionDetailActivity,
                            object : ContinueSaveDialog.DkpDialogCallback {
                                override fun onGo(dialog: DialogHelper?) {
                                    dialog?.dismiss()
                                    reportAction("save")
                                }
                            },
                            resources.getString(R.string.save_case_reduction),
                            save_score,
                            "save"
                        )
                        dkpDialog?.show(false, true, true,
                            R.style.dialog_slide_in_from_bottom, false, true, Gravity.CENTER, true
                        )
                    }
                }
            })

            tvChange.setOnClickListener(object : ClickListener() {
                override fun onViewClick(v: View) {
                    // The count goes up before the index is chosen, so the first tap shows index
                    // 1.
                    clickCount = clickCount + 1
                    // The guard skips the modulo when there are no subtitles, since the size would
                    // then be zero.
                    if (ListUtils.sizeOf(caseItem!!.sub_title) > 0) Handler().postDelayed({
                        tvContent.setAnimatedText(
                            caseItem!!.sub_title[clickCount % caseItem!!.sub_title.size])
                    }, 500)
                }
            })

            tvCopy.setOnClickListener(object : ClickListener() {
                override fun onViewClick(v: View) {
                    copyContentToClipboard()
                }
            })

            llShare.setOnClickListener(object : ClickListener() {
                override fun onViewClick(v: View) {
                    if ("1".contentEquals(shareState)) {
                        shareToWeChat()
                    } else {
                        // Same flow as save, with share_score and a "share" report.
                        dkpDialog = ContinueSaveDialog(
                            this@CaseReductionDetailActivity,
                            object : ContinueSaveDialog.DkpDialogCallback {
                                override fun onGo(dialog: DialogHelper?) {
                                    dialog?.dismiss()
                                    reportAction("share")
                                }
                            },
                            resources.getString(R.string.share_case_reduction),
                            share_score,
                            "share"
                        )
                        dkpDialog?.show(false, true, true,
                            R.style.dialog_slide_in_from_bottom, false, true, Gravity.CENTER, true
                        )
                    }
                }
            })
        }
    }


    private fun shareToWeChat() {
        if (ShareImageUtil.isWeChatInstalled(this)) {
            // The visible subtitle, trimmed, is written into caseItem.text, so the share carries
            // the text the user sees.
            val str = tvContent.text.toString().trim()
            caseItem?.text = str
            ShareImageUtil.shareImagesQuiet(this,caseItem, object : ShareImageUtil.ShareCallback {
                override fun onStart() {
                    showTransparentLoading()
                }

                override fun onError() {
                    hideTransparentLoading()
                }

                override fun onFinish(success: Boolean) {
                    hideTransparentLoading()
                }
            },true)
        } else {
            // Without WeChat installed, only a toast is shown and nothing is shared.
            ToastUtil.show(this, "尚未安装微信")
        }
    }

    private fun saveCaseImages() {
        // The loading dialog shows on start. On finish it closes after 600 ms, followed by the
        // saved toast.
        ShareImageUtil.saveImages(this,caseItem, object : ShareImageUtil.ShareCallback{
            override fun onStart() {
                showLoadingDialog("正在保存...")
            }

            override fun onError() {
                hideDialog()
            }

            override fun onFinish(success: Boolean) {
                Handler().postDelayed({
                    hideDialog()
                    ToastUtil.show(this@CaseReductionDetailActivity, "保存成功")
                }, 600)
            }
        })
    }

    /**
     * Sends the type as a parameter and the case id plus "dkp" as URL parts. The tag decides which
     * onSuccess2 branch handles the reply.
     */
    private fun reportAction(type: String) {
        val entity = HLRequestParamsEntity().add("type", type)
            .addUrlPart("id", caseItem?.id)
            .addUrlPart("dkp").build()
        // "save" and "share" map to their tags; any other type gets an empty tag, which no branch
        // of onSuccess2 handles.
        val flag = if ("save".contentEquals(type)) {
            REQUEST_SAVE_CASE_REDUCTION
        } else if ("share".contentEquals(type)) {
            REQUEST_SHARE_CASE_REDUCTION
        } else {
            ""
        }
        HaloHttpClient.getInstance(this).sendRequest(
            2002,
            4001,
            3001,
            5002,
            flag,
            entity,
            ApiConfig.CASE_RECOVER_DETAIL_URL,
            BaseHaloBean::class.java,
            this
        )
    }

    override fun onSuccess2(tag: String?, code: Int, message: String?, bean: BaseHaloBean?) {
        super.onSuccess2(tag, code, message, bean)
        // Branches by the tag each request was sent with; iRet "1" counts as success, and any
        // other value shows the server's info as a toast.
        when (tag) {
            REQUEST_DETAIL_REDUCTION -> {
                hideLoading()
                if ("1" == bean!!.iRet) {
                    // The adapter is attached only once the detail succeeds, right before the
                    // lists it shows are filled.
                    photoPreviewContent.setAdapter(photoAdapter)
                    caseItem = (bean as CaseReductionDetailBean).data
                    bindCaseItem(caseItem!!)
                } else {
                    ToastUtil.show(this, bean.info)
                }
            }
            REQUEST_SAVE_CASE_REDUCTION -> {
                hideTransparentLoading()
                if ("1" == bean!!.iRet) {
                    // Both the item and saveState are updated so later save taps skip the dialog.
                    // Saving then continues the action the user started.
                    caseItem?.is_save = "1"
                    saveState = "1"
                    saveCaseImages()
                } else {
                    ToastUtil.show(this, bean.info)
                }
            }
            REQUEST_SHARE_CASE_REDUCTION -> {
                hideTransparentLoading()
                if ("1" == bean!!.iRet) {
                    // Marks sharing as reported, so the next tap on llShare goes straight to
                    // shareToWeChat.
                    caseItem?.is_share = "1"
                    // Updated along with caseItem, which is the same pairing as the save branch.
                    shareState = "1"
                    shareToWeChat()
                } else {
                    ToastUtil.show(this, bean.info)
                }
            }
        }
    }

    private fun copyContentToClipboard() {
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies the current subtitle as plain text with no label.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, tvContent.text))
        if (clipboardManager.hasPrimaryClip()) {
            val clipData = clipboardManager.primaryClip
            val item = clipData.getItemAt(0)
            val content = item.text
        }
        ToastUtil.show(this, "已复制到粘贴板")
    }

    /**
     * Holds the intent key and the three tags that link each request to its branch in onSuccess2.
     */
    companion object Navigator {
        private const val EXTRA_DETAIL_ID = "detail_id"

        private const val REQUEST_DETAIL_REDUCTION = "request_detail_reduction"
        private const val REQUEST_SAVE_CASE_REDUCTION = "request_save_case_reduction"
        private const val REQUEST_SHARE_CASE_REDUCTION = "request_share_case_reduction"

        /**
         * Lets Java callers call startDetail as a static method.
         */
        @JvmStatic
        fun startDetail(context: Context, detailId: String) {
            val intent = Intent(context, CaseReductionDetailActivity::class.java)
            intent.putExtra(EXTRA_DETAIL_ID, detailId)
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }

    }
}
