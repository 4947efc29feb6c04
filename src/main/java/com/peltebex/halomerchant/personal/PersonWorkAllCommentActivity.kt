/*
 * Shows a paged list of comments on one case and lets the user reply to a comment from a bottom
 * dialog. The case is identified by the id passed to start. The first load, pull-to-refresh and
 * load-more all call requestComments. Answers come back through onSuccess2 and onComplete2, which
 * pick a branch by request tag. The page number sent with each request decides, on return, whether
 * the list is cleared or extended and how the shared pageIndex changes. A reply stores the target
 * comment in parentId, posts it, and on success refreshes this list.
 */
package com.peltebex.halomerchant.personal

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import com.common.log.Logger
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.common.BroadcastManager
import com.peltebex.halomerchant.personal.dialog.ReplyWorkDialog
import com.peltebex.halomerchant.personal.bean.WorkCommentBean
import com.peltebex.halomerchant.personal.bean.WorkCommentBeanData
import com.peltebex.halomerchant.personal.binder.PersonComment
import com.peltebex.halomerchant.personal.binder.PersonCommentBinder
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import me.drakeet.multitype.MultiTypeAdapter

/**
 *
 * @类描述 全部评论
 */
class PersonWorkAllCommentActivity : HaloBaseRecyclerActivity() {
    /**
     * start stores the case id in the intent under detailIdKey, and setupContent later reads it
     * back into caseId. The two tags route network callbacks to the matching branch in onSuccess2
     * and onComplete2.
     */
    companion object LAUNCHER {
        private const val detailIdKey = "detail_id"
        private const val requestReplyTag = "request_reply_comment"
        const val requestCommentTag = "request_dynamic_comment_data"
        @JvmStatic
        fun start(activity: Activity, detailId: String) {
            val intent = Intent(activity, PersonWorkAllCommentActivity::class.java)
            intent.putExtra(detailIdKey, detailId)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }

    /**
     * Both stay null until set, and requests that need them are skipped while they are null.
     * caseId comes from the launching intent; parentId comes from the comment whose reply dialog
     * last returned content.
     */
    private var caseId: String? = null
    private var parentId: String? = null

    override fun initParams(savedInstanceState: Bundle?) {
        // On API 24 and above, reflection sets the decor view's mSemiTransparentStatusBarColor
        // field to 0. Any exception, such as the class or field not existing, is ignored and the
        // layout is still set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Clear the semi-transparent status bar tint of the decor view
            try {
                val drawDectorClass = Class.forName("com.android.internal.policy.DecorView")
                val declaredField = drawDectorClass.getDeclaredField("mSemiTransparentStatusBarColor")
                declaredField.isAccessible = true
                declaredField.setInt(window.decorView, 0)
            } catch (e: Exception) {
            }
        }
        setContentView(R.layout.activity_base_smart_pull_to_refresh)
    }

    override fun setupAdapter(adapter: MultiTypeAdapter?) {
        // Each PersonComment row gets a binder whose reply click opens ReplyWorkDialog. parentId
        // is taken from the comment only once the dialog returns content, so dismissing the dialog
        // leaves the previous value.
        adapter?.register(PersonComment::class.java, PersonCommentBinder().setListener(object : PersonCommentBinder.CommentListener {
            override fun onReplyClick(comment: PersonComment) {
                ReplyWorkDialog(this@PersonWorkAllCommentActivity, object : ReplyWorkDialog.ReplyListener {
                    override fun onReply(content: String) {
                        parentId = comment.id
                        Logger.e("caseId", "caseId:$caseId**\tparentId:$parentId")
                        // This transparent loading view is hidden in the requestReplyTag branch of
                        // onSuccess2.
                        showTransparentLoading()
                        postReply(true, content)

                    }
                }).show(true, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true)
            }
        }))
    }

    override fun onRefreshData() {
        requestComments(true)
    }

    override fun onLoadMoreData() {
        requestComments(false)
    }

    override fun setupContent() {
        super.setupContent()
        centerTitleView.text = "全部评论"
        this.caseId = intent.getStringExtra(detailIdKey)
    }

    override fun loadData() {
        super.loadData()
        showLoading()
        requestComments(false)
    }

    /**
     * A reset asks for page "0"; otherwise it asks for the page after pageIndex, so pageIndex 3
     * requests "4". Nothing is sent while caseId is null.
     */
    private fun requestComments(isReset: Boolean) {
        if (caseId != null) {
            val params = HLRequestParamsEntity()
                    .add("page", if (isReset) "0" else (pageIndex + 1).toString())
                    .add("per_page", pageSize.toString())
                    .add("case_id", caseId)
                    .build()
            HaloHttpClient.getInstance(this)
                    .sendRequest(2001,
                            4002, requestCommentTag, params,
                            ApiConfig.ARTISAN_CASES_COMMENT_URL, WorkCommentBean::class.java, this)
        }
    }

    /**
     * A reply posts to the same URL as the comment list, carrying the case, the parent comment and
     * the text. isRefresh only selects between the codes 3001 and 3002.
     */
    private fun postReply(isRefresh: Boolean, content: String) {
        if (caseId != null && parentId != null) {
            val params = HLRequestParamsEntity()
                    .add("case_id", caseId)
                    .add("parent_id", parentId)
                    .add("content", content)
                    .build()
            HaloHttpClient.getInstance(this)
                    .sendRequest(2002,
                            4001,
                            if (isRefresh) 3001 else 3002,
                            5002,
                            requestReplyTag, params, ApiConfig.ARTISAN_CASES_COMMENT_URL,
                            BaseHaloBean::class.java, this)
        }
    }

    /**
     * An iRet of "1" counts as success. Any other value shows the server's info text as a toast.
     */
    override fun onSuccess2(actionCode: String?, httpCode: Int, msg: String?, data: BaseHaloBean?) {
        super.onSuccess2(actionCode, httpCode, msg, data)
        when (actionCode) {
            requestCommentTag -> {
                hideLoading()
                if ("1".contentEquals(data!!.iRet)) {
                    val bean = data as WorkCommentBean
                    if (bean.data == null) return
                    // Whether this answer is a reset is read from the page param stored on the
                    // returned bean's request, not from local state.
                    val isReset = bean.requestParamsEntity.paramsMap["page"] == "0"
                    // A reset clears the old items and sets pageIndex to 1, so the next load-more
                    // asks for page "2". Any other page advances pageIndex by one.
                    if (isReset) {
                        this.pageIndex = 1
                        clearItems()
                    } else {
                        this.pageIndex++
                    }
                    showComments(bean.data)
                } else {
                    ToastUtil.show(this, data.info)
                }
            }

            requestReplyTag -> {
                hideTransparentLoading()
                if ("1".contentEquals(data!!.iRet)) {
                    // After a successful reply, the broadcast lets listeners of
                    // "need_refresh_personal_comment" react, and autoRefresh reloads this list.
                    BroadcastManager.getInstance().sendBroadcast(this, "need_refresh_personal_comment")
                    autoRefresh()
                    ToastUtil.show(this, data.info)
                } else {
                    ToastUtil.show(this, data.info)
                }
            }
        }
    }

    /**
     * A total of 0 shows the "暂无评论" empty state and ends the refresh without adding items.
     * Otherwise the page's items are appended, and load-more is closed once the item count reaches
     * total, for example 12 items shown of a total of 12.
     */
    private fun showComments(bean: WorkCommentBeanData) {
        if (0 == bean.total) {
            this.stateLayout.showEmptyState(resources.getString(R.string.please_wait), R.drawable.img_none, "暂无评论")
            finishRefreshing()
            return
        }
        val list = bean.list
        addItems(list)
        finishRefreshing()
        if (getItemCount() >= bean.total) {
            finishLoadingMore()
        }
        notifyDataChanged()
    }

    /**
     * If items are already on screen, a failed list request keeps them, ends the refresh as failed
     * and shows the error; with an empty list the base class handles it.
     */
    override fun onComplete2(actionCode: String?, httpCode: Int, msg: String?, data: BaseHaloBean?) {
        when (actionCode) {
            requestCommentTag -> {
                if (getItemCount() > 0) {
                    finishRefreshingWithResult(false)
                    showError(httpCode, msg)
                } else {
                    super.onComplete2(actionCode, httpCode, msg, data)
                }
            }

            // A failed reply only shows the error; the list is left as it is.
            requestReplyTag -> {
                showError(httpCode, msg)
            }
        }
    }
}
