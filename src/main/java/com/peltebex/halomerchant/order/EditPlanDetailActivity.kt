/*
 * Shows one order's plan as a single swipeable list and lets the user delete discount and addition
 * rows from it. loadData requests the order detail for the id from the launching intent, and
 * onSuccess2 routes replies by tag: the detail reply is flattened into goodsList with a viewType
 * per row, and the delete reply removes the row saved in deletePosition. The swipe menu offers
 * delete only on viewType 2 rows, and clicking that menu item starts the delete request. After a
 * delete the activity broadcasts a refresh action that its own LocalReceiver also hears, so
 * ignoreRefreshBroadcast decides whether that broadcast reloads the list.
 */
package com.peltebex.halomerchant.order

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.text.TextUtils
import com.common.log.Logger
import com.google.gson.Gson
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.common.BroadcastManager
import com.peltebex.halomerchant.order.adapter.OrderPlanAdapter
import com.peltebex.halomerchant.order.binder.OrderPlanBinder
import com.peltebex.halomerchant.order.bean.OrderDetailBean
import com.peltebex.halomerchant.order.bean.OrderGoodsBean
import com.peltebex.halomerchant.order.bean.OrderRecordBean
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import kotlinx.android.synthetic.main.activity_edit_order_plan.*
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import library.ui.util.ListUtils
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 修改商品详情页面
 */
class EditPlanDetailActivity : HaloBaseRecyclerActivity() {


    /**
     * Empty because load more is switched off in initView; the whole list comes from one detail
     * request.
     */
    override fun onLoadMoreData() {
    }

    /**
     * Backing list shared with planAdapter; onSuccess2 rebuilds it and removeGoodsAt removes from
     * it, so its indexes are the adapter positions the swipe menu reports.
     */
    private val goodsList: ArrayList<OrderGoodsBean> = arrayListOf()
    /**
     * Read from the launching intent in setupContent and passed as-is to both requests; while it
     * is null, tvAddition does nothing.
     */
    private var orderId: String? = null
    /**
     * Kept so that registration happens only once and the same instance is unregistered in
     * onDestroy.
     */
    private var localReceiver: LocalReceiver? = null
    private var planAdapter: OrderPlanAdapter? = null

    companion object {

        /**
         * Tags that onSuccess2 uses to tell the detail reply from the delete reply.
         */
        private val REQUEST_ORDER_DATA = "request_order_data"

        private val REQUEST_DELETE_DISCOUNT = "request_delete_order_discount"

        private val ORDER_ID_KEY = "order_id"

        /**
         * Opens the screen for an order id with a right-to-left slide transition.
         */
        @JvmStatic
        fun start(activity: Activity, orderId: String) {
            val intent = Intent(activity, EditPlanDetailActivity::class.java)
            intent.putExtra(ORDER_ID_KEY, orderId)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }

    }

    /**
     * Builds the swipe menus per row viewType: only viewType 2 rows (discounts and additions, as
     * tagged in onSuccess2) get a right-side delete button, item_height wide and full row height,
     * while viewType 1 package rows get no menu item.
     */
    private val swipeMenuCreator = SwipeMenuCreator { leftMenu, rightMenu, viewType ->
        //根据viewType划分
        val height: Int = resources.getDimensionPixelSize(R.dimen.item_height)
        Logger.e("viewType", "viewType:" + viewType)
        when (viewType) {
            2 -> {
                val deleteItem = SwipeMenuItem(this@EditPlanDetailActivity).setBackground(R.color.app_theme_main_color)
                        .setText("删除").setTextColor(Color.WHITE).setWidth(height).setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT)
                rightMenu.addMenuItem(deleteItem)
            }
        }
    }

    /**
     * Adapter position of the row whose delete request is in flight; -1 means none, and
     * removeGoodsAt ignores -1.
     */
    private var deletePosition = -1;

    private val swipeItemClickListener = OnSwipeMenuItemClickListener { closeable, adapterPosition, menuPosition, direction ->
        closeable.smoothCloseMenu(); // 关闭被点击的菜单。
        if (direction == -1) {
            // 菜单在右边。
            // 做删除就行了。。。
            val id = goodsList[adapterPosition].id
            showTransparentLoading()
            // Saved before the request because the delete reply carries no position, so onSuccess2
            // needs this to know which row to remove.
            deletePosition = adapterPosition
            requestDeleteDiscount(id)

        }
    }

    override fun initParams(bundle: Bundle?) {
        setContentView(R.layout.activity_edit_order_plan)
    }

    /**
     * Connects the swipe list to goodsList through planAdapter and hands it to the base class as
     * recyclerView. Pull to refresh and load more are both switched off, so new data comes from
     * loadData, the delete reply or the refresh broadcast.
     */
    override fun initView() {
        recyclerView = swipeRecyclerView
        swipeRecyclerView.setSwipeMenuCreator(swipeMenuCreator)
        swipeRecyclerView.setSwipeMenuItemClickListener(swipeItemClickListener)
        swipeRecyclerView.layoutManager = createLayoutManager()
        swipeRecyclerView.itemAnimator = DefaultItemAnimator()
        swipeRecyclerView.setHasFixedSize(true) //提升性能
        planAdapter = OrderPlanAdapter(goodsList)
        swipeRecyclerView.adapter = planAdapter
        refreshLayout = findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
        setupRefreshLayout(refreshLayout)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadmore(false)
        registerLocalReceiver();
    }

    override fun afterInit() {
        super.afterInit()
        tvAddition.setOnClickListener { v ->
            if (null != orderId) {  //才能添加
                // Turns refresh broadcasts back on after a delete turned them off, so a broadcast
                // arriving after the addition screen reloads this list.
                ignoreRefreshBroadcast = false
                AdditionOrDiscountActivity.start(this@EditPlanDetailActivity, orderId!!)
            }
        }
        // A row's delete button only opens that row's swipe menu, so deleting still goes through
        // swipeItemClickListener.
        planAdapter?.setItemListener(adapterListener);
    }

    /**
     * Registers OrderGoodsBean rows on the base class's MultiTypeAdapter; the binder's id click
     * only shows a toast with the id and deletes nothing.
     */
    override fun setupAdapter(adapter: MultiTypeAdapter?) {
        adapter?.register(OrderGoodsBean::class.java, OrderPlanBinder().setListener(object : OrderPlanBinder.OnIdClickListener {
            override fun onIdClick(id: String) {
                ToastUtil.showToast(this@EditPlanDetailActivity, "删除id:$id");
            }

        }))
    }

    /**
     * Reloads without showLoading, unlike loadData.
     */
    override fun onRefreshData() {
        loadOrderDetail()
    }

    override fun setupContent() {
        super.setupContent()
        orderId = intent.getStringExtra(ORDER_ID_KEY)
        centerTitleView.text = "策划详情"
    }

    override fun loadData() {
        super.loadData()
        showLoading()
        loadOrderDetail()
    }

    private fun loadOrderDetail() {
        // Asks ORDER_URL for this order's detail; the reply is parsed as OrderDetailBean and
        // returns to onSuccess2 under REQUEST_ORDER_DATA.
        val params = HLRequestParamsEntity().addUrlPart("id", orderId).build()
        HaloHttpClient.getInstance(this@EditPlanDetailActivity).sendRequest(2001, 4001, 3003, REQUEST_ORDER_DATA, params, ApiConfig.ORDER_URL, OrderDetailBean::class.java, this)
    }

    private fun requestDeleteDiscount(id: String) {
        // Sends the record id as a URL part and the order id as a parameter; the reply only needs
        // iRet and info, so it is parsed as BaseHaloBean.
        val params = HLRequestParamsEntity().addUrlPart("id", id).add("order_id", orderId).build()

        HaloHttpClient.getInstance(this@EditPlanDetailActivity).sendRequest(2005,
                4001, 3003, REQUEST_DELETE_DISCOUNT, params, ApiConfig.ORDER_RECORD_URL, BaseHaloBean::class.java, this)
    }


    override fun onSuccess2(tag: String?, code: Int, content: String?, data: BaseHaloBean?) {
        super.onSuccess2(tag, code, content, data)
        when (tag) {
            REQUEST_ORDER_DATA -> {
                hideLoading()
                // Only iRet "1" counts as success; any other value toasts the server's info text
                // and keeps the current rows.
                if ("1".contentEquals(data!!.iRet)) {
                    val recordData: OrderDetailBean = data as OrderDetailBean
                    recordData.data?.let {
                        val record: List<OrderRecordBean>? = recordData.data?.record
                        if (record != null) {
                            // A null or empty record list leaves goodsList untouched, so the
                            // previous rows stay on screen.
                            if (ListUtils.sizeOf(record) > 0) {
                                goodsList.clear()
                                //根据标题获取不同的数据 套餐1  优惠2  附加项2
                                val size = record.size
                                // Flattens the groups in server order and tags each item by its
                                // group title: 套餐 items get viewType 1, 优惠 and 附加项 items get
                                // viewType 2, and groups with any other title are dropped. For
                                // example, a 套餐 group of two items followed by a 优惠 group of one
                                // gives three rows with viewTypes 1, 1, 2, and only the third row
                                // gets a delete menu.
                                for (i in 0 until size) {
                                    if ("套餐".contentEquals(record[i].title)) {
                                        val size = record[i].item.size
                                        for (j in 0 until size) {
                                            record[i].item[j].viewType = 1
                                        }
                                        goodsList.addAll(record[i].item)
                                    } else if ("优惠".contentEquals(record[i].title)) {
                                        val size = record[i].item.size
                                        for (j in 0 until size) {
                                            record[i].item[j].viewType = 2
                                        }
                                        goodsList.addAll(record[i].item)
                                    } else if ("附加项".contentEquals(record[i].title)) {
                                        val size = record[i].item.size
                                        for (j in 0 until size) {
                                            record[i].item[j].viewType = 2
                                        }
                                        goodsList.addAll(record[i].item)
                                    }
                                }
                                Logger.e("recylerSize", "recylerSize:" + goodsList!!.size + "\n" + Gson().toJson(goodsList))
                                planAdapter?.notifyDataSetChanged();
                                finishLoadingMore()
                            }
                        }
                    }

                } else {
                    ToastUtil.showToast(this@EditPlanDetailActivity, data!!.info)
                }

            }

            /**
             * 删除请求
             */
            REQUEST_DELETE_DISCOUNT -> {
                hideTransparentLoading()
                if ("1".contentEquals(data!!.iRet)) {
                    ToastUtil.showToast(this@EditPlanDetailActivity, data!!.info)
                    // Set before removing the row so that the refresh broadcast sent by
                    // removeGoodsAt does not trigger a full reload here; the row is removed
                    // locally instead.
                    ignoreRefreshBroadcast = true
                    removeGoodsAt(deletePosition)
                } else {
                    ToastUtil.showToast(this@EditPlanDetailActivity, data!!.info)
                }
            }
        }
    }

    /**
     * Becomes true after a successful delete and is reset only when tvAddition is tapped, so until
     * then LocalReceiver ignores every refresh broadcast, whatever sent it.
     */
    private var ignoreRefreshBroadcast = false

    /**
     * Removes one row and animates only that change, then sends the refresh action that
     * EditPlanDetailTest2Activity also listens for. It does nothing when the list is empty or no
     * delete is pending (-1).
     */
    private fun removeGoodsAt(position: Int) {
        if (ListUtils.sizeOf(goodsList) > 0 && position != -1) {
            goodsList?.removeAt(position)
            planAdapter?.notifyItemRemoved(position)
            BroadcastManager.getInstance().sendBroadcast(this, "halo_houseneed_refresh_order_plan_detail")
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver registered in initView so that refresh broadcasts stop reaching
        // this destroyed activity.
        unregisterLocalReceiver()
    }

    /**
     * 注册广播
     */
    private fun registerLocalReceiver() {
        // Listens only for the plan refresh action, which is the same action removeGoodsAt sends.
        if (null == localReceiver) {
            localReceiver = LocalReceiver()
            val actions = ArrayList<String>()
            actions.clear()
            actions.add("halo_houseneed_refresh_order_plan_detail")
            BroadcastManager.getInstance().registerReceiver(this, actions, localReceiver);
        }
    }

    /**
     * 解除广播
     */
    private fun unregisterLocalReceiver() {
        if (null != localReceiver) {
            BroadcastManager.getInstance().unregisterReceiver(this, localReceiver);
        }
    }

    private val adapterListener = object : OrderPlanAdapter.OrderPlanListener {
        override fun onItemClick(position: Int) {
            //点击事件
        }

        override fun onDeleteClick(position: Int, id: String) {
            // Opens the right swipe menu instead of deleting at once, so the user confirms with
            // the menu's delete item.
            swipeRecyclerView.smoothOpenRightMenu(position)
        }

    }

    /**
     * 广播接受
     */
    inner class LocalReceiver() : BroadcastReceiver() {
        /**
         * Reloads through loadData, with the loading view, when the refresh action arrives, unless
         * a delete on this screen has set ignoreRefreshBroadcast.
         */
        override fun onReceive(context: Context, intent: Intent) {
            var action = intent.getAction()
            if (!TextUtils.isEmpty(action)) {
                if ("halo_houseneed_refresh_order_plan_detail" == action)
                {
                    if (ignoreRefreshBroadcast){
                        return
                    }
                    loadData()
                }
            }
        }
    }

}
