/*
 * Lists the guest replies for the invitation cards returned by MY_INVITATION_URL, with the card
 * list as a header row at index 0 of the recycler items. loadData first fetches the cards; on
 * success it picks the card at selectedIndex and loads that card's first page of replies. Picking
 * another card in the header does the same for the new card. Refresh and load-more page through
 * the replies of the current cardId, and each first page rebuilds the list as header plus replies.
 * Deleting a reply goes through a confirm dialog, then a 500 ms delayed request, then removal of
 * the matching row on success, with a NoGuestRecover row added when only the header is left.
 */
package com.peltebex.halomerchant.invitationcard.activity

import android.os.Handler
import android.support.v7.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.common.log.Logger
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.invitationcard.bean.MyCardBean
import com.peltebex.halomerchant.invitationcard.bean.MyCardBeanDataList
import com.peltebex.halomerchant.invitationcard.bean.NewGuestRecoverBean
import com.peltebex.halomerchant.invitationcard.binder.GuestHeadListBinder
import com.peltebex.halomerchant.invitationcard.binder.GuestRecoverBinder
import com.peltebex.halomerchant.invitationcard.binder.GuestRecoverItem
import com.peltebex.halomerchant.invitationcard.binder.NoGuestRecover
import com.peltebex.halomerchant.invitationcard.binder.NoGuestRecoverBinder
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import library.ui.util.ListUtils
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 宾客留言
 */
class GuestRecoverActivity : HaloBaseRecyclerActivity() {


    private var cardInfo: MyCardBean? = null
    /**
     * Id of the reply whose delete was last clicked. The delete success branch removes the row
     * carrying this id.
     */
    private var selectedGuestId: String? = null
    /**
     * Position of the chosen card in the header list, kept so that reloading the card data selects
     * the same card again.
     */
    private var selectedIndex: Int = 0
    override fun initParams(bundle: android.os.Bundle?) {
        setContentView(R.layout.activity_base_smart_pull_to_refresh)
    }

    override fun loadData() {
        super.loadData()
        showLoading()
        // Fetches the cards before any replies; loading the guests starts from the card response.
        loadCardData(false)

    }

    override fun setupContent() {
        super.setupContent()
        centerTitleView.text = resources.getText(R.string.friends_recover)
    }

    /**
     * Card whose replies are loaded. It is set either from the card response or from a pick in the
     * header.
     */
    private var cardId: String? = null
    override fun setupAdapter(adapter: MultiTypeAdapter) {
        adapter.register(MyCardBean::class.java, GuestHeadListBinder().setListener(object : GuestHeadListBinder.OnGuestHeadSelectListener {
            override fun onGuestSelected(cardBean: MyCardBeanDataList, index: Int) {
                cardId = cardBean.id
                Logger.e("mCardId", "mCardId:" + cardId)
                showTransparentLoading()
                // Storing the index lets a later card reload keep this card selected.
                // loadGuests(true) then rebuilds the list for it.
                selectedIndex = index
                loadGuests(true)
            }

        }))
        adapter.register(GuestRecoverItem::class.java, GuestRecoverBinder().setListener(object : GuestRecoverBinder.GuestRecoverClickListener {

            override fun onDeleteClick(bean: GuestRecoverItem?) {
                selectedGuestId = bean!!.id
                selectedGuestId?.let {
                    showDeleteConfirm(it)
                }
            }

        }))

        adapter.register(NoGuestRecover::class.java, NoGuestRecoverBinder().setListener(object : NoGuestRecoverBinder.NoGuestRecoverClickListener {

            override fun onClick() {
                // Tapping the empty-state row reloads the cards as well as the replies.
                loadData()
            }

        }))


    }

    override fun configureRecyclerView(recyclerView: RecyclerView?) {
        super.configureRecyclerView(recyclerView)
    }

    override fun onRefreshData() {
        // Refresh reloads only the replies of the current card; the header keeps the card data
        // from the last card response.
        loadGuests(true)
    }

    override fun onLoadMoreData() {
        loadGuests(false)
    }

    /**
     * Shows the delete confirmation for the guest reply with this id.
     */
    private fun showDeleteConfirm(replyId: String) {
        val builder = MaterialDialog.Builder(this)
        // With autoDismiss(false) the buttons do not close the dialog on their own, so the
        // positive callback and DismissClickListener each call dismiss(). The back key cancels the
        // dialog, but a tap outside it does not.
        builder.titleColorRes(R.color.app_title_bg_color)
                .contentColorRes(R.color.app_title_bg_color)
                .cancelable(true).autoDismiss(false).canceledOnTouchOutside(false).title("确定删除该回复吗？").positiveText("确定").negativeText("取消")
                .positiveColorRes(R.color.app_theme_main_color)
                .negativeColorRes(R.color.app_theme_main_color)
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        scheduleDelete(replyId)
                        dialog.dismiss()
                    }
                })
                .onNegative(DismissClickListener)
        builder.show()
    }

    /** 取消 */
    internal object DismissClickListener : MaterialDialog.SingleButtonCallback {
        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
        }

    }

    private fun scheduleDelete(replyId: String) {
        // The message dialog stays up through the 500 ms delay and the request; the delete branch
        // of onSuccess2 closes it with hideDialog().
        showMessageDialog("正在删除请稍等···", true)
        // A Handler made without arguments uses the calling thread's looper, here the UI thread,
        // so the delete request starts there after 500 ms.
        val handler = Handler()
        handler.postDelayed({
            requestDeleteReply(replyId)
        }, 500)
    }

    private fun loadCardData(first: Boolean) {
        val params = HLRequestParamsEntity()
                .build()
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, if (first) 3001 else 3002, 5002,
                REQUEST_CARD_DATA,
                params, ApiConfig.MY_INVITATION_URL, MyCardBean::class.java, this)
    }

    private fun loadGuests(first: Boolean) {
        // A first load sends page "0"; any other load sends pageIndex + 1. All pages share the
        // REQUEST_GUEST_RESPONSE key, and onSuccess2 reads the page value back from the request to
        // tell a first page from a later one.
        val params = HLRequestParamsEntity()
                .addUrlPart("id", cardId)
                .add("page", (if (first) "0" else (pageIndex + 1).toString())!!)
                .add("per_page", pageSize.toString())
                .build()
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, if (first) 3001 else 3002, 5002,
                REQUEST_GUEST_RESPONSE,
                params, ApiConfig.INVITATION_GUEST_MESSAGES_URL, NewGuestRecoverBean::class.java, this)
    }

    private fun requestDeleteReply(id: String) {
        val params = HLRequestParamsEntity()
                .addUrlPart("id", id).build()
        // The reply id goes into the URL of the guest-messages address. The response is handled
        // under REQUEST_DELETE_CARD.
        HaloHttpClient.getInstance(this).sendRequest(2005, 5002,
                REQUEST_DELETE_CARD,
                params, ApiConfig.INVITATION_GUEST_MESSAGES_URL, BaseHaloBean::class.java, this)
    }

    override fun onSuccess2(url: String?, statusCode: Int, message: String?, bean: BaseHaloBean?) {
        super.onSuccess2(url, statusCode, message, bean)
        when (url) {
            REQUEST_CARD_DATA -> {
                when {
                    "1".contentEquals(bean!!.iRet) -> {
                        cardInfo = bean as MyCardBean
                        if (ListUtils.sizeOf(cardInfo!!.data.list) > 0) {
                            // Picks the card at selectedIndex, or the first card when a shorter
                            // list came back.
                            if (selectedIndex >= cardInfo!!.data.list.size) selectedIndex = 0
                            cardId = cardInfo!!.data.list[selectedIndex].id
                            // Resets paging before the first page of replies for the chosen card
                            // is requested.
                            pageIndex = 0
                            loadGuests(true)
                        }
                    }
                    else -> ToastUtil.show(this@GuestRecoverActivity, bean.info)
                }
            }
            REQUEST_GUEST_RESPONSE -> {
                hideLoading()
                hideTransparentLoading()
                when {
                    "1".contentEquals(bean!!.iRet) -> {
                        val dataBean = bean as NewGuestRecoverBean
                        // A null data field ends the refresh without changing the list.
                        if (dataBean.data == null) {
                            finishRefreshingWithResult(false)
                            return
                        }
                        val entity = bean.requestParamsEntity
                        val params = entity.paramsMap
                        val isFirstPage = params!!["page"] as String? == "0"
                        if (isFirstPage) {
                            // A first page restarts paging at 1 and, when cardInfo is set,
                            // rebuilds the list with the card header at index 0; when cardInfo is
                            // null the old items stay. A later page only advances pageIndex and
                            // appends.
                            pageIndex = 1
                            if (cardInfo != null) {
                                clearItems()
                                items.add(cardInfo!!)
                            }
                        } else {
                            pageIndex++
                        }
                        bindGuests(dataBean.data)
                    }
                    else -> {
                        finishRefreshingWithResult(false)
                        ToastUtil.show(this@GuestRecoverActivity, bean.info)
                    }
                }
            }
            REQUEST_DELETE_CARD -> {
                hideDialog()
                when {
                    "1".contentEquals(bean!!.iRet) -> {
                        ToastUtil.show(this@GuestRecoverActivity, bean.info)
                        selectedGuestId?.let {
                            // Only the first row with the stored id is removed. The loop breaks
                            // right after removeAt, so it never steps on through the list it has
                            // just changed.
                            for ((index, item) in items.withIndex()) {
                                if (item is GuestRecoverItem) {
                                    if (it == item.id) {
                                        items.removeAt(index)
                                        adapter.notifyDataSetChanged()
                                        //如果数据全部删除，会出现无互动布局
                                        if (ListUtils.sizeOf(items) == 1) {
                                            addItem(NoGuestRecover())
                                            notifyDataChanged()
                                        }
                                        break
                                    }
                                }
                            }
                        }
                    }
                    else -> ToastUtil.show(this@GuestRecoverActivity, bean.info)
                }
            }
        }
    }

    private fun bindGuests(recoverBeanData: NewGuestRecoverBean.GuestRecoverBeanData) {
        // A total of 0 keeps only the header at index 0, drops every other row and adds the
        // empty-state row. When the list is already empty, nothing changes before the return.
        if (recoverBeanData.total == 0) {
            // 清空原有数据
            if (ListUtils.sizeOf(items) >= 1) {
                items.removeAll(items.subList(1, items.size))
                addItem(NoGuestRecover())
                finishLoadingMore()
                notifyDataChanged()
            }
            return
        }
        addItems(recoverBeanData.list)
        finishRefreshingAfter(200)
        // Once loaded items reach total (for example 20 of 20), finishLoadingMore() marks that no
        // more data follows.
        if (getItemCount() >= recoverBeanData.total) {
            finishLoadingMore()
        }
        notifyDataChanged()
    }

    override fun onComplete2(url: String?, statusCode: Int, message: String?, bean: BaseHaloBean?) {
        // The base handler runs for the card request, and for a reply request only while the list
        // is still empty. Once rows exist, a reply request's completion only ends the refresh with
        // a false result. Completion of a delete goes to showError.
        when (url) {
            REQUEST_GUEST_RESPONSE ->
                if (getItemCount() >= 1) {
                    // 已有数据时只结束加载更多
                    finishRefreshingWithResult(false)
                } else {
                    super.onComplete2(url, statusCode, message, bean)
                }
            REQUEST_DELETE_CARD -> showError(statusCode, message)
            REQUEST_CARD_DATA -> super.onComplete2(url, statusCode, message, bean)
        }
    }

    companion object {

        const val REQUEST_GUEST_RESPONSE = "request_guest_response"
        const val REQUEST_CARD_DATA = "request_wedding_card_data"
        const val REQUEST_DELETE_CARD = "request_delete_wedding_card"
    }
}
