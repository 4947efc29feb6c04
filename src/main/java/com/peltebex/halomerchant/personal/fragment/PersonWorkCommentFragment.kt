/*
 * Loads the comments of one case id three per page and lets the user reply to a listed comment.
 * newInstance stores the id and onAttach reads it. initView registers a local broadcast receiver,
 * then wires the recycler and refresh layouts with load-more turned off. List responses arrive
 * under DETAIL_COMMENT_REQUEST_TAG and go to renderComments, which appends a PersonWorkSeeMore row
 * when the total is above three. A reply goes from the dialog through parentId and postReply and
 * returns under REPLY_COMMENT_REQUEST_TAG. A successful reply, or a "refresh_personal_comment"
 * broadcast, reloads the list through autoRefresh, and onRelease unregisters the receiver.
 */
package com.peltebex.halomerchant.personal.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.common.log.Logger
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.common.BroadcastManager
import com.peltebex.halomerchant.personal.bean.WorkCommentBean
import com.peltebex.halomerchant.personal.bean.WorkCommentBeanData
import com.peltebex.halomerchant.personal.binder.PersonComment
import com.peltebex.halomerchant.personal.binder.PersonCommentBinder
import com.peltebex.halomerchant.personal.binder.PersonWorkSeeMore
import com.peltebex.halomerchant.personal.binder.PersonWorkSeeMoreViewBinder
import com.peltebex.halomerchant.personal.dialog.ReplyWorkDialog
import kotlinx.android.synthetic.main.fragment_personal_comment.*
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import me.drakeet.multitype.MultiTypeAdapter
import java.util.ArrayList

/**
 * 作品评论Fragment
 */
class PersonWorkCommentFragment : PersonBaseListFragment() {

    override fun getStateView(): View = recyclerCommentView
    /**
     * Set once by registerReceiver and released in onRelease.
     */
    private var refreshReceiver: LocalBroadcastReceiver? = null

    /**
     * 作品id
     */
    private var caseId: String? = null

    /**
     * Id of the comment being replied to. It is set from the tapped comment when the user submits
     * the dialog, just before postReply reads it.
     */
    private var parentId: String? = null

    companion object {

        /** 本Fragment中请求数据Tag */
        public const val DETAIL_COMMENT_REQUEST_TAG = "request_work_detail_comment_data"

        /**
         * Used only for requests sent by postReply, so onSuccess2 and onComplete2 handle replies
         * apart from list loads.
         */
        private const val REPLY_COMMENT_REQUEST_TAG = "request_reply_comment"

        private const val CATE_ID_KEY = "cate_id"

        @JvmStatic
        fun newInstance(caseId: String): PersonWorkCommentFragment {
            val fragment = PersonWorkCommentFragment()
            val argu = Bundle()
            argu.putString(CATE_ID_KEY, caseId)
            fragment.arguments = argu
            return fragment
        }
    }


    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (arguments != null)
            caseId = arguments?.getString(CATE_ID_KEY)
    }

    override fun initView() {
        // Runs first in initView. The null check inside registerReceiver means a repeated initView
        // adds no second receiver.
        registerReceiver()
        // Set before the first load, so every comment request asks for three rows. This matches
        // the "> 3" see-more check in renderComments.
        mPerPage = 3
        this.initRecyclerView(recyclerCommentView)
        // Assigned before setEnableLoadmore and initRefreshLayout, so both act on
        // refreshCommentLayout from this fragment's layout.
        mRefreshLayout = refreshCommentLayout
        mRefreshLayout.setEnableLoadmore(false)
        this.initRefreshLayout(mRefreshLayout)
    }

    override fun registerBinders(adapter: MultiTypeAdapter?) {
        adapter?.register(PersonComment::class.java, PersonCommentBinder()
                .setListener(object : PersonCommentBinder.CommentListener {
                    // Each tap opens a new ReplyWorkDialog. parentId changes only when the user
                    // submits, so a cancelled dialog leaves the previous value.
                    override fun onReplyClick(comment: PersonComment) {
                        ReplyWorkDialog(activity,
                                object : ReplyWorkDialog.ReplyListener {
                                    override fun onReply(content: String) {
                                        parentId = comment.id
                                        Logger.e("caseId", "caseId:$caseId**\tparentId:$parentId")
                                        // The progress dialog is hidden again in the
                                        // REPLY_COMMENT_REQUEST_TAG branch of onSuccess2.
                                        showProgressDialog()
                                        postReply(content)
                                    }
                                }
                        ).show(true, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true)
                    }
                }))

        // PersonWorkSeeMore is the trailing row that renderComments adds when the total exceeds
        // three.
        adapter?.register(PersonWorkSeeMore::class.java, PersonWorkSeeMoreViewBinder())
    }

    override fun loadRefreshData() {
        loadComments(true)
    }

    override fun initData() {
        super.initData()
        showLoadingView()
        Logger.e("showLoadingView", "showLoadingView")
        // Like any non-refresh load, this sends mCurrentPage + 1 rather than "0". A successful
        // answer therefore advances mCurrentPage instead of resetting it.
        loadComments(false)
    }

    /**
     * 获取评论请求
     */
    private fun loadComments(refresh: Boolean) {
        // No request is sent while the case id is missing.
        if (caseId == null)
            return
        // A refresh sends page "0"; otherwise the next page is sent, so mCurrentPage 1 sends "2"
        // with per_page "3".
        val entity = HLRequestParamsEntity()
                .add("page", if (refresh) "0" else "" + (mCurrentPage + 1))
                .add("per_page", "" + mPerPage)
                .add("case_id", caseId)
                .build()
        HaloHttpClient.getInstance(activity)
                .sendRequest(
                        2001,
                        4002,
                        DETAIL_COMMENT_REQUEST_TAG,
                        entity,
                        ApiConfig.ARTISAN_CASES_COMMENT_URL,
                        WorkCommentBean::class.java,
                        this)
    }

    private fun postReply(replyContent: String) {
        // Both ids are required. If either is null, the method returns without sending anything.
        if (caseId == null || parentId == null)
            return

        val entity = HLRequestParamsEntity()
                .add("case_id", caseId)
                .add("parent_id", parentId)
                .add("content", replyContent)
                .build()
        // The reply goes to the same ARTISAN_CASES_COMMENT_URL as the list load, but with a
        // different pair of leading arguments and BaseHaloBean as the response type.
        HaloHttpClient.getInstance(activity)
                .sendRequest(
                        2002,
                        4001,
                        REPLY_COMMENT_REQUEST_TAG,
                        entity,
                        ApiConfig.ARTISAN_CASES_COMMENT_URL,
                        BaseHaloBean::class.java,
                        this)
    }

    override fun onSuccess2(tag: String?, code: Int, msg: String?, baseBean: BaseHaloBean?) {
        super.onSuccess2(tag, code, msg, baseBean)
        // A null tag cannot match either branch, so only the base handler runs for it.
        if(tag ==null)
            return
        // The request tag is matched against this fragment's tag constants.
        when (tag) {
            DETAIL_COMMENT_REQUEST_TAG -> {
                showContentView()
                val iRet = baseBean!!.iRet
                if ("1".contentEquals(iRet)) {
                    val commentBean = baseBean as WorkCommentBean?
                    if (commentBean!!.data != null) {
                        // The echoed request page decides the case: "0" resets mCurrentPage to 1
                        // and clears old rows, and any other page increments it.
                        if ("0" == baseBean.requestParamsEntity.paramsMap["page"]) {
                            mCurrentPage = 1
                            clearItems()
                        } else
                            mCurrentPage++

                        renderComments(commentBean!!.data)
                    }
                } else
                    ToastUtil.showToast(activity, baseBean!!.info)
            }

            REPLY_COMMENT_REQUEST_TAG -> {
                hideProgressDialog()
                val iRet = baseBean!!.iRet
                if ("1".contentEquals(iRet)) {
                    // On success, "need_refresh_personal_comment" is broadcast for other listeners
                    // and this list reloads itself with autoRefresh. That action differs from the
                    // one this fragment's receiver registers.
                    BroadcastManager.getInstance().sendBroadcast(activity,
                            "need_refresh_personal_comment")
                    autoRefresh()
                    showContentView()
                    ToastUtil.showToast(activity, baseBean!!.info)
                } else
                    ToastUtil.showToast(activity, baseBean!!.info)
            }
        }
    }


    private fun renderComments(commentData: WorkCommentBeanData) {
        // A total of zero shows the empty state, finishes the refresh and returns before
        // notifyListChanged.
        if (commentData.total == 0) {
            mLoadingLayout.showEmpty(resources.getString(R.string.please_wait),
                    R.drawable.team_none,
                    "还没有发布作品哦")
            finishRefreshAndLoad()
            return
        }
        addItems(commentData.list)
        // For example, with per_page 3 and total 5, three comments plus the see-more row make four
        // items; 4 is below 5, so showNoMoreData is not called. With total 3, no see-more row is
        // added and 3 >= 3 calls it.
        if (commentData.total > 3)
            // The see-more row carries the COMMENT type, the case id and the total as a string.
            addItem(PersonWorkSeeMore(com.peltebex.halomerchant.personal.binder.PersonWorkSeeMoreViewBinder.Type.COMMENT, caseId, "" + commentData.total))
        notifyListChanged()
        if (getItemCount() >= commentData.total) {
            showNoMoreData()
        }
        finishRefreshAndLoad()
    }

    override fun onComplete2(tag: String?, code: Int, msg: String?, baseBean: BaseHaloBean?) {
        when (tag) {
            DETAIL_COMMENT_REQUEST_TAG ->
                if (getItemCount() > 0) {
                    finishLoadMore(false)
                    showFailedMessage(code, msg)
                } else super.onComplete2(tag, code, msg, baseBean)

            // A reply completion shows the failure message whatever the state of the list.
            REPLY_COMMENT_REQUEST_TAG ->
                showFailedMessage(code, msg)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_personal_comment

    /**
     * Left empty; load-more is disabled on the refresh layout in initView.
     */
    override fun loadMoreData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The receiver is released here, not in onDestroyView, so it stays registered until onRelease
     * runs.
     */
    override fun onRelease() {
        super.onRelease()
        unregisterReceiver()
    }

    inner class LocalBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Only "refresh_personal_comment" is handled, and it reloads the list through
            // autoRefresh.
            when (action) {
                "refresh_personal_comment" -> autoRefresh()
            }
        }
    }

    private fun registerReceiver() {
        if (refreshReceiver == null) {
            refreshReceiver = LocalBroadcastReceiver()
            // BroadcastManager takes the filter as a list of action strings; this one holds a
            // single action.
            val intentFilter = ArrayList<String>()
            intentFilter.clear()
            intentFilter.add("refresh_personal_comment")
            BroadcastManager.getInstance().registerReceiver(activity, intentFilter, refreshReceiver)
        }
    }

    private fun unregisterReceiver() {
        // Does nothing if registerReceiver never ran.
        if (refreshReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(activity, refreshReceiver)
        }
    }
}
