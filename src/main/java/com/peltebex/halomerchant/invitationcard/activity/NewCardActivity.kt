/*
 * Shows the signed-in user's invitation cards in a three-column paged grid, lets them delete a
 * card, and opens the screens for editing or creating one. Card data comes from HaloHttpClient
 * with this activity as the callback, and onSuccess2 and onComplete2 route each reply by its
 * request tag. The base recycler activity supplies the items list, pageIndex, pageSize and the
 * refresh and load-more hooks. Deletion runs in order: confirm dialog, progress message, a request
 * sent after 500 ms, then removal of the row matching selectedCardId. A receiver registered
 * through BroadcastManager in initParams refreshes the list on "refresh_card_list_data", and
 * onDestroy unregisters it.
 */
package com.peltebex.halomerchant.invitationcard.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.common.log.Logger
import com.peltebex.app.listener.ClickListener
import com.peltebex.app.util.DensityUtil
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.common.BroadcastManager
import com.peltebex.halomerchant.common.UserPrefs
import com.peltebex.halomerchant.decoration.GridSpacingItemDecoration
import com.peltebex.halomerchant.invitationcard.bean.GuestResponseBean
import com.peltebex.halomerchant.invitationcard.bean.MyCardBean
import com.peltebex.halomerchant.invitationcard.bean.MyCardBeanDataList
import com.peltebex.halomerchant.invitationcard.binder.NewCardBinder
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import library.util.convert.ConvertUtil
import library.ui.util.ListUtils
import library.view.bageview.QBadgeView
import me.drakeet.multitype.MultiTypeAdapter

/**
 *  微信请柬
 */
class NewCardActivity : HaloBaseRecyclerActivity() {
    /**
     * Id of the card whose delete button was last tapped. The delete success branch reads it again
     * to find the row to remove, so it must still hold that id when the reply arrives.
     */
    private var selectedCardId: String? = null
    /**
     * Badge on the right title view; the guest response branch of onSuccess2 writes its number
     * here.
     */
    private var badgeView: QBadgeView? = null
    /**
     * Non-null once created and registered, which keeps registerCardReceiver from registering a
     * second receiver.
     */
    private var cardBroadcastReceiver: CardBroadcastReceiver? = null

    /**
     * The receiver is registered here and unregistered in onDestroy, so refresh broadcasts are
     * handled for the whole life of the activity.
     */
    override fun initParams(arg0: Bundle?) {
        setContentView(R.layout.activity_new_card)
        registerCardReceiver()
    }

    override fun initView() {
        super.initView()
        badgeView = QBadgeView(this)
        // The badge sits at the top end of rightTitleView; the background color is given as a
        // packed color int.
        badgeView!!.bindTarget(rightTitleView).setBadgeGravity(Gravity.END or Gravity.TOP).setBadgeBackgroundColor(-115102)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // The span count of 3 must match spanCount in configureRecyclerView, or the spacing
        // decoration would compute gaps for the wrong number of columns.
        return GridLayoutManager(this, 3)
    }

    override fun configureRecyclerView(recyclerView: RecyclerView?) {
        super.configureRecyclerView(recyclerView)
        val spanCount = 3 // 3 columns
        // 15 dp between cells, converted to pixels for the current screen density.
        val spacing = DensityUtil.dp2px(this, 15f)
        val includeEdge = true
        recyclerView!!.addItemDecoration(GridSpacingItemDecoration(spanCount, spacing, includeEdge))
    }

    override fun setupAdapter(adapter: MultiTypeAdapter) {
        // Each MyCardBeanDataList item is drawn by NewCardBinder; its two callbacks lead either to
        // deletion or to the editor.
        adapter.register(MyCardBeanDataList::class.java, NewCardBinder(object : NewCardBinder.NewCardActionListener {
            override fun onDeleteClick(myCardBeanDataList: MyCardBeanDataList) {
                selectedCardId = myCardBeanDataList.id
                // A card with a null id gets no confirm dialog, so it can never be deleted from
                // here.
                if (selectedCardId != null) {
                    showDeleteDialog(selectedCardId!!)
                }
            }

            override fun onCardClick(myCardBeanDataList: MyCardBeanDataList) {
                // Hands the editor the edit URL, the card id, the music id and the whole item.
                EditWebViewCardActivity.launch(this@NewCardActivity, myCardBeanDataList.edit_url, myCardBeanDataList.id, myCardBeanDataList.music_id, myCardBeanDataList)
            }
        }))
    }

    override fun onRefreshData() {
        // A refresh asks for page "0", which makes onSuccess2 clear the list.
        loadCardList(true)
    }

    override fun onLoadMoreData() {
        loadCardList(false)
    }

    override fun afterInit() {
        super.afterInit()
        // Both create buttons open the same image type chooser with the same request code.
        findViewById<TextView>(R.id.tvMakeCard).setOnClickListener(object : ClickListener() {
            override fun onViewClick(v: View) {
                ChooseImageTypeActivity.start(this@NewCardActivity, 4104, null)
            }
        })

        findViewById<TextView>(R.id.mTvAddCardToo).setOnClickListener(object : ClickListener() {
            override fun onViewClick(v: View) {
                ChooseImageTypeActivity.start(this@NewCardActivity, 4104, null)
            }
        })
    }

    override fun setupContent() {
        super.setupContent()
        // The title comes from startNewCardActivity; a null or empty extra falls back to the
        // default title.
        val centralTitle = intent.getStringExtra(CARD_NAME_EXTRA)
        if (TextUtils.isEmpty(centralTitle)) {
            centerTitleView.text = "微信请柬"
        } else {
            centerTitleView.text = centralTitle
        }
    }

    override fun loadData() {
        super.loadData()
        // Only signed-in users trigger a request. Others see the not-signed-in empty state, and
        // the right title button is hidden. The first load takes the load-more path, so it asks
        // for page pageIndex + 1.
        val isLogin = UserPrefs.isLogin()
        if (isLogin) {
            rightTitleView.visibility = View.VISIBLE
            showLoading()
            loadCardList(false)
        } else {
            stateLayout.showEmptyView(R.string.not_login, R.drawable.invitation_blank_icon, R.string.no_login)
            rightTitleView.visibility = View.GONE
        }
    }

    private fun showDeleteDialog(cardId: String) {
        val builder = com.afollestad.materialdialogs.MaterialDialog.Builder(this)
        // With autoDismiss(false) the buttons do not close the dialog themselves, so each handler
        // calls dismiss. Back cancels the dialog, but a tap outside does not.
        builder.titleColorRes(R.color.app_title_bg_color).contentColorRes(R.color.app_title_bg_color).cancelable(true).autoDismiss(false).canceledOnTouchOutside(false).title(R.string.card_delete_hint).positiveText(R.string.dialog_ok).negativeText(R.string.dialog_cancel).positiveColorRes(R.color.app_theme_main_color).negativeColorRes(R.color.app_theme_main_color).onPositive { dialog, _ ->
            deleteCardDelayed(cardId)
            dialog.dismiss()
        }.onNegative { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    private fun deleteCardDelayed(cardId: String) {
        // The progress message stays up until hideDialog runs in onSuccess2 or onComplete2 for the
        // delete tag. Handler() binds to the calling thread's looper, which here is the main
        // thread.
        showMessageDialog("正在删除请稍等···", true)
        //延迟500毫秒删除请柬
        Handler().postDelayed({ requestDeleteCard(cardId) }, 500)
    }

    /**
     * Picks the page to request. A refresh sends "0", and load more sends pageIndex + 1.
     * onSuccess2 reads this string back from the request params to decide whether to replace or
     * append. Example: after a refresh sets pageIndex to 1, the next load more asks for "2".
     */
    private fun loadCardList(isRefresh: Boolean) {
        val pageStr: String
        if (isRefresh) {
            pageStr = "0"
        } else {
            pageStr = (pageIndex + 1).toString()
        }
        val paramsEntity = HLRequestParamsEntity().add("page", pageStr).add("per_page", pageSize.toString()).build()
        // The third numeric argument is 3001 for a refresh and 3002 for load more. The tag routes
        // the reply back to onSuccess2 or onComplete2.
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, if (isRefresh) 3001 else 3002, 5002,
                REQUEST_WEDDING_CARD_DATA, paramsEntity, ApiConfig.MY_INVITATION_URL, MyCardBean::class.java, this)
    }

    private fun requestDeleteCard(cardId: String) {
        if (!TextUtils.isEmpty(cardId)) {
            // The card id is added to INVITATION_DETAIL_URL as a URL part rather than as a query
            // parameter.
            val paramsEntity = HLRequestParamsEntity().addUrlPart("id", cardId).build()
            HaloHttpClient.getInstance(this).sendRequest(2005, 5002, REQUEST_DELETE_WEDDING_CARD
                    , paramsEntity, ApiConfig.INVITATION_DETAIL_URL, BaseHaloBean::class.java, this)
        } else
            ToastUtil.show(this, "该请柬Id不存在")
    }

    /**
     * Each branch treats an iRet of "1" as success and otherwise shows the server's info text. On
     * success it casts bean to the type its request asked for.
     */
    override fun onSuccess2(requestTag: String?, code: Int, message: String?, bean: BaseHaloBean?) {
        super.onSuccess2(requestTag, code, message, bean)
        when (requestTag) {
            REQUEST_WEDDING_CARD_DATA -> {
                hideLoading()
                val iRet = bean!!.iRet
                if ("1".contentEquals(iRet)) {
                    val responseBean = bean as MyCardBean
                    if (responseBean.data == null) {
                        finishRefreshingWithResult(false)
                        return
                    }
                    Logger.e("page", "page:" + pageIndex + "size:" + items.size)
                    // The page is taken from the request that produced this reply. A "0" reply
                    // resets pageIndex to 1 and clears the list; any other reply adds one, so a
                    // reply for page "2" turns 1 into 2.
                    val page = bean.requestParamsEntity.paramsMap["page"]
                    if (page == "0") {
                        pageIndex = 1
                        clearItems()
                    } else {
                        pageIndex++
                    }
                    val cardBeanData = responseBean.data
                    renderCardData(cardBeanData)

                } else {
                    finishRefreshingWithResult(false)
                    ToastUtil.show(this, bean.info)
                }
            }
            REQUEST_DELETE_WEDDING_CARD -> {
                hideDialog()
                val iRet = bean!!.iRet
                if ("1".contentEquals(iRet)) {
                    ToastUtil.show(this, bean.info)
                    // Removes only the first row whose id equals selectedCardId. When that leaves
                    // the list empty, the no-data layout replaces the grid.
                    if (selectedCardId != null) {
                        val size = items.size
                        for (i in 0..size - 1) {
                            val cardId = selectedCardId
                            val card = items.get(i) as MyCardBeanDataList
                            if (cardId == card.id) {
                                items.removeAt(i)
                                adapter.notifyDataSetChanged()
                                val sizeOf = ListUtils.sizeOf(items)
                                if (sizeOf == 0) {
                                    stateLayout.showCustomView(findViewById<LinearLayout>(R.id.mLlNoData))
                                }
                                break
                            }
                        }
                    }

                } else
                    ToastUtil.show(this, bean.info)
            }
            REQUEST_GUEST_RESPONSE -> {
                val iRet = bean!!.iRet
                if ("1".contentEquals(iRet)) {
                    val responseBean = bean as GuestResponseBean
                    if (responseBean.data == null) return
                    val total = responseBean.data.total
                    // A negative total is shown as 0 rather than as a negative badge.
                    if (ConvertUtil.toInt(total) >= 0)
                        badgeView?.setBadgeNumber(ConvertUtil.toInt(total))
                    else
                        badgeView?.setBadgeNumber(0)
                } else {
                    ToastUtil.show(this, bean.info)
                }
            }
        }
    }

    /**
     * Appends the page's cards and ends the refresh animation. A total of 0 hides the right title
     * and shows the empty view. Any other total turns the right title into the entry for guest
     * replies.
     */
    private fun renderCardData(cardBeanData: MyCardBean.MyCardBeanData) {
        val total = cardBeanData.total
        Logger.e("cardSize", "cardSize:" + total)
        addItems(cardBeanData.list)
        finishRefreshing()
        if (0 == total) {
            rightTitleView.visibility = View.GONE
            stateLayout.showEmptyView(resources.getString(R.string.please_wait), R.drawable.img_none, "暂无请柬")
        } else {
            rightTitleView.text = resources.getString(R.string.friends_recover)
            rightTitleView.visibility = View.VISIBLE
            rightTitleView.setOnClickListener(object : ClickListener() {
                override fun onViewClick(v: View) {
                    openActivity(GuestRecoverActivity::class.java)
                }
            })
            // Load more is switched off once the shown count reaches the server total. Example:
            // with total 25 and 25 items loaded, no further page is requested.
            if (getItemCount() >= cardBeanData.total) {
                //已经全部加载完成
                finishLoadingMore()
            }
            notifyDataChanged()
        }
    }

    /**
     * For the list request, a list that already has items stays on screen with an error message,
     * and an empty list falls back to the base class's handling. Guest response failures are
     * ignored.
     */
    override fun onComplete2(requestTag: String?, code: Int, message: String?, bean: BaseHaloBean?) {
        when (requestTag) {
            REQUEST_WEDDING_CARD_DATA -> {
                if (getItemCount() > 0) {
                    finishRefreshingWithResult(false)
                    showError(code, message)
                } else {
                    super.onComplete2(requestTag, code, message, bean)
                }
            }
            // The deleting dialog is also closed when the delete fails.
            REQUEST_DELETE_WEDDING_CARD -> {
                hideDialog()
                showError(code, message)
            }
            REQUEST_GUEST_RESPONSE -> {
            }
        }
    }

    /**
     * 注册广播
     */
    private fun registerCardReceiver() {
        // The null check keeps repeated calls from registering a second receiver.
        if (cardBroadcastReceiver == null) {
            cardBroadcastReceiver = CardBroadcastReceiver()
            val actionList = ArrayList<String>()
            actionList.clear()
            actionList.add("refresh_card_list_data")
            BroadcastManager.getInstance().registerReceiver(this, actionList, cardBroadcastReceiver)
        }
    }

    /**
     * 取消广播注册
     */
    private fun unregisterCardReceiver() {
        if (cardBroadcastReceiver != null) {
            // Unregisters the receiver created in registerCardReceiver; nothing happens if
            // registration never ran.
            BroadcastManager.getInstance().unregisterReceiver(this, cardBroadcastReceiver)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterCardReceiver()
    }

    /**
     * Inner class, so it can call onRefreshData on this activity. Any other action, and a null or
     * empty one, is ignored.
     */
    inner class CardBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (!TextUtils.isEmpty(action)) {
                if ("refresh_card_list_data" == action) {
                    //刷新请柬列表数据
                    onRefreshData()
                }
            }
        }
    }

    companion object {

        const val REQUEST_WEDDING_CARD_DATA = "request_wedding_card_data"
        const val REQUEST_GUEST_RESPONSE = "request_guest_response"
        const val REQUEST_DELETE_WEDDING_CARD = "request_delete_wedding_card"
        const val CARD_NAME_EXTRA = "card_name"

        @JvmStatic
        fun startNewCardActivity(activity: Activity, cardName: String) {
            val intent = Intent(activity, NewCardActivity::class.java)
            intent.putExtra(CARD_NAME_EXTRA, cardName)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }

}
