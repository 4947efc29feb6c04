/*
 * Shows the comments on one work inside a nested scroll view and lets the user reply to a comment.
 * newInstance stores the work id in the arguments, and onAttach copies it into cateId. initView
 * registers a broadcast receiver, sets a page size of 3 and wires the list and the refresh layout.
 * requestCommentData fetches comment pages and bindCommentData appends them, adding a see-more row
 * when more than three comments exist. A reply goes from the dialog callback through postComment,
 * and a successful reply sends a broadcast and reloads the list; onRelease removes the receiver.
 */
package com.peltebex.wedqq.personal.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.peltebex.app.util.ToastUtil
import com.peltebex.app.view.NestScrollRecyclerView
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.c.ApiPaths
import com.peltebex.halomerchant.c.BroadcastHelper
import com.peltebex.halomerchant.personal.b.CommentInputDialog
import com.peltebex.halomerchant.personal.bean.WorkCommentBean
import com.peltebex.halomerchant.personal.bean.WorkCommentBeanData
import com.peltebex.halomerchant.personal.binder.PersonComment
import com.peltebex.halomerchant.personal.binder.PersonCommentViewBinder
import com.peltebex.halomerchant.personal.binder.PersonWorkSeeMore
import com.peltebex.halomerchant.personal.binder.PersonWorkSeeMoreViewBinder
import com.peltebex.halomerchant.personal.c.BaseListFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HttpManager
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 个人作品评论列表
 */
class PersonWorkCommentFragment : BaseListFragment() {

    /**
     * Created once by registerReceiver, whose null check stops a repeated initView from
     * registering a second instance.
     */
    private var receiver: LocalBroadcastReceiver? = null

    /**
     * The work id from the arguments; loading and replying both send nothing while it is null.
     */
    private var cateId: String? = null

    /**
     * Set to the id of the comment being answered just before postComment runs, which needs it to
     * be non-null.
     */
    private var parentId: String? = null

    override fun getListView(): View  = requireView().findViewById<NestScrollRecyclerView>(R.id.recyclerCommentView)

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (arguments != null)
            cateId = arguments?.getString(cateIdKey)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_personal_comment
    }

    override fun initView() {
        registerReceiver()
        // Three per page, the same count bindCommentData compares against when it adds the
        // see-more row.
        pageSize = 3
        initRecyclerView(requireView().findViewById(R.id.recyclerCommentView))
        refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshCommentLayout)
        refreshLayout!!.I(false)
        bindRefreshLayout(refreshLayout!!)
    }

    override fun registerItemBinders(adapter: MultiTypeAdapter?) {
        // Each reply tap opens a new input dialog. Its callback gets the typed text as it, records
        // the target comment, shows the progress dialog and posts the reply.
        adapter?.register(PersonComment::class.java, PersonCommentViewBinder().setOnReplyClickListener { comment ->
            CommentInputDialog(activity) {
                parentId = comment.id
                com.common.log.Logger.e("caseId","caseId:"+cateId+"**\tparentId:"+parentId)
                showProgressDialog()
                postComment(it)
            }.show(true, true, true, com.peltebex.app.R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true)
        })
        adapter?.register(PersonWorkSeeMore::class.java, PersonWorkSeeMoreViewBinder())
    }

    override fun onRefresh() {
        requestCommentData(true)
    }

    /**
     * Left empty, so after the first request only refreshes, replies and broadcasts load this list
     * again.
     */
    override fun onLoadMore() {
    }

    override fun initData() {
        super.initData()
        showLoading()
        com.common.log.Logger.e("showLoadingView", "showLoadingView")
        // Not a refresh, so the page sent is pageIndex + 1 and the response takes the increment
        // branch in onSuccess2.
        requestCommentData(false)
    }


    private fun requestCommentData(isRefresh: Boolean) {
        if (cateId != null) {
            val entity: HLRequestParamsEntity = HLRequestParamsEntity()
                    .add("page", if (isRefresh) "0" else "${pageIndex.plus(1)}")
                    .add("per_page", pageSize.toString())
                    .add("case_id",cateId)
                    .build()

            HttpManager.getInstance(activity)
                    .request(2001, 4002, requestCommentDataTag, entity, ApiPaths.COMMENT_API,
                        WorkCommentBean::class.java, this)
        }
    }
    private fun postComment(commentContent: String) {
        // Sends nothing unless both the work id and the parent comment id are known.
        if (cateId != null && parentId != null) {
        val params = HLRequestParamsEntity()
            .add("case_id",cateId)
            .add("parent_id",parentId)
            .add("content", commentContent)
            .build()

        HttpManager.getInstance(activity).request(2002, 4001, requestReplyTag, params, ApiPaths.COMMENT_API,
            BaseHaloBean::class.java, this)
        }
    }

    override fun onSuccess2(nodeName: String?, requestId: Int, status: String?, baseHaloBean: BaseHaloBean?) {
        super.onSuccess2(nodeName, requestId, status, baseHaloBean)
        when (nodeName) {
            requestCommentDataTag -> {
                hideLoading()
                if ("1".contentEquals(baseHaloBean!!.iRet)) {
                    val commentBean = baseHaloBean as WorkCommentBean
                    if (commentBean.data != null) {
                        // The page value sent with the request decides the branch: "0" (a refresh)
                        // resets pageIndex to 1 and clears the rows, and any other value
                        // increments it.
                        if (baseHaloBean.requestParamsEntity.paramsMap["page"] == "0") {
                            pageIndex = 1
                            clearItems()
                        } else
                            pageIndex++

                        bindCommentData(commentBean.data)
                    }
                } else
                    ToastUtil.show(activity, baseHaloBean.info)
            }
            requestReplyTag -> {
                dismissProgressDialog()
                if ("1".contentEquals(baseHaloBean!!.iRet)) {
                    // On success this broadcasts the need_refresh_personal_comment action, then
                    // reloads this list before the server message is shown.
                    BroadcastHelper.getInstance().send(activity, "need_refresh_personal_comment")
                    reloadData()


                    hideLoading()
                    ToastUtil.show(activity, baseHaloBean.info)
                } else
                    ToastUtil.show(activity, baseHaloBean.info)
        }


        }

    }

    private fun bindCommentData(data: WorkCommentBeanData) {
        if (data.total == 0)
            statusLayout.showEmpty(resources.getString(R.string.please_wait), R.drawable.team_none, "还没有发布作品哦")
        else {
            addItems(data.list)
            // A total of 5 with three per page appends the 3 comments, then one see-more row
            // carrying the work id and "5".
            if (data.total > 3)
                addItem(PersonWorkSeeMore(PersonWorkSeeMoreViewBinder.Type.COMMENT,cateId,data.total.toString()))
            notifyDataChanged()

            // Further loading is disabled once the row count reaches the server total.
            if (getItemCount() >= data.total)
                setNoMoreData()

            finishLoadMore()
        }
    }

    override fun onComplete2(nodeName: String?, requestId: Int, status: String?, baseHaloBean: BaseHaloBean?) {
        when (nodeName) {
            requestCommentDataTag -> {
                // If comments are already listed, they stay on screen and the error is shown; an
                // empty list goes to the base handling.
                if (getItemCount() > 0) {
                    finishLoadMore(false)
                    showError(requestId, status)
                } else
                    super.onComplete2(nodeName, requestId, status, baseHaloBean)
            }
            // When the reply request completes here, the progress dialog closes and showError runs
            // however many rows are shown.
            requestReplyTag ->{
                dismissProgressDialog()
                showError(requestId, status)
            }
        }
    }

    /**
     * Removes the receiver registered in initView, so broadcasts no longer call reloadData after
     * release.
     */
    override fun onRelease() {
        super.onRelease()
        unregisterReceiver()
    }

    private fun registerReceiver() {
        if (receiver == null) {
            receiver = LocalBroadcastReceiver()
            val broadcastList = ArrayList<String>()
            broadcastList.clear()
            broadcastList.add("refresh_personal_comment")

            BroadcastHelper.getInstance().register(activity, broadcastList, receiver)
        }
    }

    private fun unregisterReceiver() {
        if (receiver != null) {
            BroadcastHelper.getInstance().unregister(activity, receiver)
        }
    }

    inner class LocalBroadcastReceiver : BroadcastReceiver() {

        /**
         * Only the refresh_personal_comment action reloads the list; any other action is ignored.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            when (action) {
                "refresh_personal_comment" -> reloadData()
            }
        }
    }

    companion object {
        const val requestCommentDataTag = "request_work_detail_comment_data"
        private const val requestReplyTag = "request_reply_comment"
        private const val cateIdKey = "cate_id"

        @JvmStatic
        fun newInstance(cateId: String): PersonWorkCommentFragment {
            val fragment = PersonWorkCommentFragment()
            val bundle = Bundle()
            bundle.putString(cateIdKey, cateId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
