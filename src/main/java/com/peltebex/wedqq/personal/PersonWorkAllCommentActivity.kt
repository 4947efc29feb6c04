/*
 * Lists all comments on one work, identified by the detail id passed to launch, and lets the user
 * reply to any comment. Refresh, load-more and the first load all go through requestCommentList.
 * That method reads the paging state currentPage and pageSize from the base recycler activity, and
 * onSuccess2 updates currentPage from the page the request carried. A reply opens ReplyDialog,
 * records the tapped comment as parentId and posts to the same WORK_COMMENT path. On success it
 * broadcasts "need_refresh_personal_comment" and refreshes the list. Results and failures come
 * back to onSuccess2 and onComplete2, which pick a handler by the key passed with each request.
 */
package com.peltebex.wedqq.personal

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity

import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity
import com.peltebex.halomerchant.common.ApiPaths
import com.peltebex.halomerchant.common.BroadcastHelper
import com.peltebex.halomerchant.personal.dialog.ReplyDialog
import com.peltebex.halomerchant.personal.bean.WorkCommentBean
import com.peltebex.halomerchant.personal.bean.WorkCommentBeanData
import com.peltebex.halomerchant.personal.binder.PersonComment
import com.peltebex.halomerchant.personal.binder.PersonCommentBinder
import com.common.log.Logger

import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HttpRequestClient

import me.drakeet.multitype.MultiTypeAdapter

/**
 * 全部评论
 */
class PersonWorkAllCommentActivity:HaloBaseRecyclerActivity() {

    /**
     * caseId is read from the intent in initTopBar. Until it is set, no list or reply request is
     * sent.
     */
    private var caseId: String? = null
    /**
     * parentId is set from the tapped comment just before sendReply, which reads it from this
     * field.
     */
    private var parentId: String? = null

    companion object PersonWorkAllCommentCompanion {
        /**
         * These keys come back as the type in onSuccess2 and onComplete2 and pick the handler.
         */
        private const val requestReplyCommentKey = "request_reply_comment"
        const val requestDynamicCommentDataKey = "request_dynamic_comment_data"

        /**
         * initTopBar reads the same "detail_id" literal, so the two strings must stay equal.
         */
        private const val detailIdKey = "detail_id"

        @JvmStatic
        fun launch(activity: Activity, detailId: String) {
            val intent = Intent(activity, PersonWorkAllCommentActivity::class.java)
            intent.putExtra(detailIdKey, detailId)
            activity.startActivity(intent)
            activity.overridePendingTransition(com.peltebex.app.R.anim.slide_in_from_right, com.peltebex.app.R.anim.slide_out_to_left)
        }
    }

    override fun setupContent(savedInstanceState: Bundle?){
        // On Android N and later, this sets the window DecorView's private
        // mSemiTransparentStatusBarColor field to transparent by reflection. Any exception is
        // swallowed, so the layout is still set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                val decorViewClazz = Class.forName("com.android.internal.policy.DecorView")
                val field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor")
                field.isAccessible = true
                field.setInt(window.decorView, Color.TRANSPARENT) //改为透明
            } catch (e: Exception) {
            }

        }
        setContentView(R.layout.activity_base_smart_pull_to_refresh)
    }

    override fun registerViewBinders(adapter: MultiTypeAdapter?) {
        adapter?.register(PersonComment::class.java, PersonCommentBinder().setOnReplyListener(object :PersonCommentBinder.OnReplyListener{
            override fun onReply(comment: PersonComment?) {
                val dialog = ReplyDialog(this@PersonWorkAllCommentActivity, object : ReplyDialog.OnSendListener {
                    override fun onSend(content: String?) {
                        // The tapped comment's id becomes the parent of the new reply, and it must
                        // be stored before sendReply runs.
                        parentId = comment?.id
                        Logger.e("caseId", "caseId:$caseId**\tparentId:$parentId")
                        showProgressDialog()
                        sendReply(true, content!!)
                    }
                })
                dialog.show(true, true, true, com.peltebex.app.R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true)
            }
        }))
    }

    override fun onRefresh() {
        requestCommentList(true)
    }

    override fun onLoadMore() {
        requestCommentList(false)
    }

    override fun initTopBar() {
        super.initTopBar()
        mTopBarCenterTitle.text = "全部评论"
        caseId = intent.getStringExtra("detail_id")
    }

    override fun onLoadData() {
        super.onLoadData()
        // The first load takes the load-more path, so it asks for page currentPage + 1, and
        // onSuccess2 increments currentPage instead of resetting it.
        showLoading()
        requestCommentList(false)
    }

    /**
     * 请求动态的评论列表
     * @param isLoadRefresh 是否是刷新
     */
    private fun requestCommentList(isLoadRefresh: Boolean) {
        // While caseId is null, nothing is sent and no callback follows.
        if (caseId != null) {
            val entity = HLRequestParamsEntity()
                    .add("page", if (isLoadRefresh) "0" else "" + (currentPage + 1).toString())
                    .add("per_page", pageSize.toString())
                    .add("case_id", caseId)
                    .build()

            HttpRequestClient.with(this).requestSimple(2001, 4002, requestDynamicCommentDataKey, entity, ApiPaths.WORK_COMMENT, WorkCommentBean::class.java, this)
        }
    }

    private fun sendReply(isNewReply: Boolean, content: String) {
        // Both ids are required; if either is null, no request is made.
        if (caseId != null && parentId != null) {
            val entity = HLRequestParamsEntity()
                    .add("case_id", caseId)
                    .add("parent_id", parentId)
                    .add("content", content)
                    .build()
            // isNewReply only switches the third argument between 3001 and 3002.
            HttpRequestClient.with(this).request(2002, 4001, if (isNewReply) 3001 else 3002, 5002, requestReplyCommentKey, entity, ApiPaths.WORK_COMMENT, BaseHaloBean::class.java, this)
        }
    }

    override fun onSuccess2(type: String?, httpCode: Int, code: String?, bean: BaseHaloBean?) {
        super.onSuccess2(type, httpCode, code, bean)
        when (type) {
            requestReplyCommentKey -> {
                hideProgressDialog()
                val ifsucess = bean!!.iRet
                // On success, the broadcast tells other listeners to reload comments and
                // refreshList reloads this screen. Both outcomes show the server's info text.
                if ("1".contentEquals(ifsucess)) {
                    BroadcastHelper.get().send(this, "need_refresh_personal_comment")
                    refreshList()
                    ToastUtil.show(this,bean.info)
                } else {
                    ToastUtil.show(this,bean.info)
                }
            }
            requestDynamicCommentDataKey -> {
                // The content view is shown before iRet is checked, so a failed result also leaves
                // the loading state.
                showContent()
                val ifsucess = bean!!.iRet
                if ("1".contentEquals(ifsucess)) {
                    val data = bean as WorkCommentBean
                    if (data.data != null) {
                        // The page is read back from the request itself. Example: a refresh sends
                        // "0", so currentPage becomes 1 and old rows are cleared. A later
                        // load-more sends "2", so currentPage becomes 2 and rows are appended.
                        if (bean.requestParamsEntity.paramsMap["page"] == "0") {
                            currentPage = 1
                            clearData()
                        } else {
                            currentPage += 1
                        }
                        showComments(data.data)
                    }
                } else {
                    ToastUtil.show(this,bean.info)
                }
            }
        }
    }

    private fun showComments(data: WorkCommentBeanData) {
        // A total of 0 shows the "暂无评论" empty state instead of rows.
        if (data.total == 0) {
            stateLayout.showEmpty(resources.getString(R.string.please_wait), R.drawable.img_none, "暂无评论")
            finishRefreshAndLoad()
        } else {
            addData(data.list)
            refreshAdapter()
            // Example: total is 25 and 20 rows are shown, so loading stays open. After the next
            // page brings the count to 25, no more data is shown.
            if (getDataCount() >= data.total) {
                showNoMoreData()
            }

            finishRefreshAndLoad()
        }

    }

    override fun onComplete2(type: String?, httpCode: Int, code: String?, bean: BaseHaloBean?) {
        when (type) {
            // A failed reply only shows the HTTP error. Super runs in just one case, the list
            // request with no rows on screen.
            requestReplyCommentKey -> showHttpError(httpCode, code)
            // A failed list request with rows already on screen keeps them, ends the load-more
            // as failed and stops any refresh. With nothing shown, the base class handles the error.
            requestDynamicCommentDataKey -> if (getDataCount() > 0) {
                finishLoadMore(false)
                finishRefreshAndLoad()
                showHttpError(httpCode, code)
            } else {
                super.onComplete2(type, httpCode, code, bean)
            }
        }
    }
}
