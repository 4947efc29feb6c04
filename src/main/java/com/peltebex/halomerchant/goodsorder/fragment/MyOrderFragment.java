/*
 * Shows a paged list of orders filtered by a page type and lets the user cancel, delete, confirm
 * receipt of, or reorder an order. newInstance stores the page type in the arguments and onAttach
 * reads it back. initView2 registers the order-item adapter with an action listener and a timer
 * map shared with that adapter, then wires refresh and load-more to requestOrderList. Every
 * response comes back through onSuccess2, which switches on the request tag. Cancel, delete and
 * confirm actions pass through a confirmation dialog and then a 500 ms delayed request. A
 * successful change broadcasts a list-changed action, which LocalReceiver turns into a list
 * refresh.
 */
package com.peltebex.halomerchant.goodsorder.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.pulltorefresh.xrecyclerview.XRecyclerView;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseXRecyclerFragment;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.goods.GoodsCarActivity;
import com.peltebex.halomerchant.goodsorder.adapter.MyOrderListAdapter;
import com.peltebex.halomerchant.goodsorder.bean.AddPurchaseBean;
import com.peltebex.halomerchant.goodsorder.bean.MyOrderListBean;
import com.peltebex.halomerchant.goodsorder.bean.MyOrderListItem;
import com.peltebex.halomerchant.goodsorder.helper.OrderListRegistry;
import com.peltebex.halomerchant.goodsorder.holder.MyOrderListViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClientV2;
import library.util.convert.ConvertUtil;

/**
 * 订单 订单列表 界面
 */
public class MyOrderFragment extends BaseXRecyclerFragment {

    /**
     * Request tags. Each request passes one, and onSuccess2 switches on it to route the response.
     */
    private static final String REQUEST_MY_ORDERLIST = "request_my_orderlist";
    public static final String REQUEST_CANCEL_ORDER = "request_cancel_order";
    public static final String REQUEST_DELETE_ORDER = "request_delete_order";
    public static final String REQUEST_CONFIRM_DETAIL = "request_confirm_detail";
    public static final String REQUEST_ADD_PURCHASE = "request_add_purchase";
    private static final String REQUEST_PURCHASE_CAR_LIST = "request_purchase_car_list";
    /**
     * Read from the arguments in onAttach and sent as the type parameter of every list request.
     */
    private String pageType;
    /**
     * Scratch value shared by all actions: cancel, delete and confirm store an order id here,
     * while reorder overwrites it with the joined goods ids.
     */
    private String orderId;
    LocalReceiver receiver;
    /**
     * Countdown timers keyed by row holder. The same map is handed to the item adapter, and this
     * fragment cancels and clears every entry on a first-page reload and in onDestroy.
     */
    private Map<MyOrderListViewHolder, CountDownTimer> countDownTimers;
    private String pendingId;

    public static MyOrderFragment newInstance(String pageType) {
        // Creating the fragment through this method is required, because onAttach reads the
        // arguments unconditionally and would fail on null.
        MyOrderFragment fragment = new MyOrderFragment();
        Bundle args = new Bundle();
        args.putString("page_type", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public RecyclerView.LayoutManager provideLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        return manager;
    }

    @Override
    public void initView2() {
        super.initView2();
        countDownTimers = new HashMap<>();
        // The listener and timer map are registered on the adapter before it is attached to the
        // list at the end of this method.
        OrderListRegistry.registerOrderList(adapter, new MyOrderListAdapter.OrderActionListener() {
            @Override
            public void onPaymentTimeout() {
                // A payment timeout changes nothing locally. The broadcast reaches LocalReceiver,
                // which refreshes the list.
                BroadcastManager.getInstance().sendBroadcast(getActivity(), "halo_houseorder_list_is_changed");
            }

            @Override
            public void onCancelOrder(String orderId) {
                // The id goes into the field and is also captured by the dialog, so the confirmed
                // request uses the id from this click.
                MyOrderFragment.this.orderId = orderId;
                showConfirmDialog("", REQUEST_CANCEL_ORDER, MyOrderFragment.this.orderId);
            }

            @Override
            public void onDeleteOrder(String orderId) {
                MyOrderFragment.this.orderId = orderId;
                showConfirmDialog("", REQUEST_DELETE_ORDER, MyOrderFragment.this.orderId);
            }

            @Override
            public void onConfirmReceipt(String orderId) {
                MyOrderFragment.this.orderId = orderId;
                showConfirmDialog("是否要确认收货", REQUEST_CONFIRM_DETAIL, MyOrderFragment.this.orderId);
            }

            @Override
            public void onReorder(MyOrderListItem item) {
                // Joins the goods ids with commas; for example, goods 12 and 15 give "12,15,"
                // before the trailing comma is removed.
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < item.goods.size(); i++) {
                    buffer.append(item.goods.get(i).goods_id);
                    buffer.append(",");
                }

                // This assumes the order has at least one goods entry; with none, the length is 0
                // and deleteCharAt(-1) throws.
                buffer.deleteCharAt(buffer.length() - 1);
                // The joined ids, with a closing bracket appended, are stored in the shared
                // orderId field and sent as the goods_id parameter.
                orderId = "" + buffer.toString() + "]";
                requestAddPurchase(MyOrderFragment.this.orderId);
            }
        }, countDownTimers);
        xRecyclerView.setAdapter(adapter);

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh requests page "0", which onSuccess2 treats as a reset of the list.
                requestOrderList(true);
            }

            @Override
            public void onLoadMore() {
                // Load-more requests page pageIndex + 1, and the results are appended.
                requestOrderList(false);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        pageType = args.getString("page_type");
    }

    @Override
    public void initListener() {
        super.initListener();
        // registerReceiver creates and registers the receiver only when none exists yet, so
        // repeated calls register it once.
        registerReceiver();
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        // The first load goes through the load-more path: it asks for page pageIndex + 1, and the
        // results are appended to whatever items already hold.
        requestOrderList(false);
    }

    private void requestOrderList(boolean isClear) {
        // isClear picks both the page number and the third numeric argument of sendRequest; the
        // per_page value comes from pageSize.
        HLRequestParamsEntity args = new HLRequestParamsEntity()
                .add("page", isClear ? "0" : "" + (pageIndex + 1))
                .add("per_page", "" + pageSize)
                .add("type", pageType)
                .build();
        HaloHttpClientV2.getInstance(getActivity())
                .sendRequest(
                        2001,
                        4002,
                        isClear ? 3001 : 3002,
                        5002,
                        REQUEST_MY_ORDERLIST,
                        args,
                        ApiConfig.CANG_ORDER_LIST_URL,
                        MyOrderListBean.class,
                        this);
    }

    /**
     * The order id is appended as a path segment of the order detail URL.
     */
    private void requestDeleteOrder(String orderId) {
        HLRequestParamsEntity args = new HLRequestParamsEntity()
                .addUrlPart("", orderId)
                .build();
        HaloHttpClientV2.getInstance(getActivity())
                .sendRequest(
                        2005,
                        4001,
                        REQUEST_DELETE_ORDER,
                        args,
                        ApiConfig.CANG_ORDER_DETAIL_URL,
                        BaseHaloBean.class,
                        this);
    }

    private void requestCancelOrder(String orderId) {
        // Builds the path as the order id followed by "cancel" and adds a body field.
        HLRequestParamsEntity args = new HLRequestParamsEntity()
                .addUrlPart("", orderId)
                .addUrlPart("cancel")
                .add("body", "body")
                .build();
        HaloHttpClientV2.getInstance(getActivity())
                .sendRequest(
                        2003,
                        4001,
                        REQUEST_CANCEL_ORDER,
                        args,
                        ApiConfig.CANG_ORDER_DETAIL_URL,
                        BaseHaloBean.class,
                        this);
    }

    /**
     * goodsIds is the joined id string built in onReorder.
     */
    private void requestAddPurchase(String goodsIds) {
        HLRequestParamsEntity args = new HLRequestParamsEntity()
                .add("goods_id", goodsIds)
                .build();
        HaloHttpClientV2.getInstance(getActivity())
                .sendRequest(
                        2002,
                        4001,
                        REQUEST_ADD_PURCHASE,
                        args,
                        ApiConfig.CANG_CART_URL,
                        AddPurchaseBean.class,
                        this);
    }

    private void requestConfirmDetail(String orderId) {
        // Builds the path as the order id followed by "confirm" on
        // ApiConfig.CANG_ORDER_CANCEL_URL.
        HLRequestParamsEntity args = new HLRequestParamsEntity()
                .addUrlPart("", orderId)
                .addUrlPart("confirm")
                .add("body", "body")
                .build();
        HaloHttpClientV2.getInstance(getActivity())
                .sendRequest(
                        2003,
                        4001,
                        REQUEST_CONFIRM_DETAIL,
                        args,
                        ApiConfig.CANG_ORDER_CANCEL_URL,
                        BaseHaloBean.class,
                        this);
    }

    @Override
    public void onSuccess2(String requestTag, int cacheType, String url, BaseHaloBean baseHaloBean) {
        super.onSuccess2(requestTag, cacheType, url, baseHaloBean);
        switch (requestTag) {
            case REQUEST_MY_ORDERLIST: //订单列表
                if ("1".equals(baseHaloBean.iRet)) {
                    MyOrderListBean bean = (MyOrderListBean) baseHaloBean;
                    // A reset is detected from the page parameter echoed back in the response, not
                    // from the isClear flag. On page "0", pageIndex becomes 1, so the next
                    // load-more asks for page 2. On success that load-more raises pageIndex to 2.
                    if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        xRecyclerView.setLoadingMoreEnabled(true);
                        // Each timer is cancelled before the map is cleared; otherwise it would
                        // keep running with no reference left to stop it.
                        for (MyOrderListViewHolder holder : countDownTimers.keySet()) {
                            countDownTimers.get(holder).cancel();
                        }
                        countDownTimers.clear();
                        // The old items are dropped only after a successful first-page response,
                        // so a failed refresh keeps the current list.
                        items.clear();
                    } else {
                        pageIndex++;
                    }
                    showOrderList(bean);
                } else {
                    // The application context is used, so the toast shows even if the fragment has
                    // no activity at that moment.
                    ToastUtil.show(HaloMerchantApplication.getInstance(), baseHaloBean.info);
                }
                break;
            case REQUEST_ADD_PURCHASE: //添加到进货车
                // Closes any loading dialog before the result is reported.
                dismissDialogIfAttached();
                if ("1".equals(baseHaloBean.iRet)) {
                    AddPurchaseBean bean = (AddPurchaseBean) baseHaloBean;
                    // On success, the cart screen opens and a list-changed broadcast is sent, so
                    // this list refreshes as well.
                    GoodsCarActivity.start(getActivity());
                    BroadcastManager.getInstance().sendBroadcast(getActivity(), "halo_houseorder_list_is_changed");
                } else {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), baseHaloBean.info);
                }
                break;
            case REQUEST_DELETE_ORDER: //删除订单
                dismissDialogIfAttached();
                // Delete, cancel and confirm all share this pattern: toast the server message
                // either way, and broadcast a list-changed action only on iRet "1".
                if ("1".equals(baseHaloBean.iRet)) {
                    ToastUtil.show(getActivity(), baseHaloBean.info);
                    BroadcastManager.getInstance().sendBroadcast(getActivity(), "halo_houseorder_list_is_changed");
                } else {
                    ToastUtil.show(getActivity(), baseHaloBean.info);
                }
                break;
            case REQUEST_CANCEL_ORDER: //取消订单
                dismissDialogIfAttached();
                if ("1".equals(baseHaloBean.iRet)) {
                    ToastUtil.show(getActivity(), baseHaloBean.info);
                    BroadcastManager.getInstance().sendBroadcast(getActivity(), "halo_houseorder_list_is_changed");
                } else {
                    ToastUtil.show(getActivity(), baseHaloBean.info);
                }
                break;
            case REQUEST_CONFIRM_DETAIL:
                dismissDialogIfAttached();
                if ("1".equals(baseHaloBean.iRet)) {
                    ToastUtil.show(getActivity(), baseHaloBean.info);
                    BroadcastManager.getInstance().sendBroadcast(getActivity(), "halo_houseorder_list_is_changed");
                } else {
                    ToastUtil.show(getActivity(), baseHaloBean.info);
                }
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_list;
    }

    /**
     * 设置订单列表
     *
     * @param bean
     */
    private void showOrderList(MyOrderListBean bean) {
        if (bean == null || bean.data == null) {
            return;
        }
        // A total of exactly "0" shows the empty state and leaves items untouched.
        if ("0".equals(bean.data.total)) {
            stateLayout.showEmpty(R.string.no_order, R.drawable.my_ico_default_order, R.string.no_null);
        } else {
            items.addAll(bean.data.list);
            // Load-more is turned off once the server total is reached; for example, with a total
            // of 25 and pages of 10, the third page brings items to 25 and 25 <= 25 disables it.
            if (ConvertUtil.toInt(bean.data.total) <= items.size()) {
                //禁用上拉更多
                xRecyclerView.setLoadingMoreEnabled(false);
            }
            showContent();
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops every countdown still running for rows of this list, then unregisters the
        // broadcast receiver.
        for (MyOrderListViewHolder holder : countDownTimers.keySet()) {
            countDownTimers.get(holder).cancel();
        }
        countDownTimers.clear();
        unregisterReceiver();
    }

    /**
     * 删除/取消订单确认
     */
    private void showConfirmDialog(final String message, final String requestName, final String orderId) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        // autoDismiss is off, so each button callback dismisses the dialog itself. The dialog can
        // be closed with back, but not by touching outside it.
        builder.titleColorRes(R.color.app_theme_main_color)
                .contentColorRes(R.color.app_theme_main_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .title((CharSequence) message)
                .positiveText("")
                .negativeText("")
                .positiveColorRes(R.color.app_theme_main_color)
                .negativeColorRes(R.color.app_theme_main_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction which) {
                        // The request is scheduled before the dialog is dismissed, so the loading
                        // dialog is already showing as the confirmation closes.
                        scheduleRequest(message, requestName, orderId);
                        materialDialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction which) {
                        materialDialog.dismiss();
                    }
                });
        MaterialDialog confirmDialog = builder.build();
        confirmDialog.show();
    }

    /**
     * 发起请求
     *
     * @param requestName 请求名
     */
    private void scheduleRequest(String message, final String requestName, final String orderId) {
        // Shows a loading dialog for the three known tags. Any other tag shows nothing, and the
        // delayed runnable then does nothing either.
        switch (requestName) {
            case REQUEST_DELETE_ORDER:
                showLoadingDialog("");
                break;
            case REQUEST_CANCEL_ORDER:
                showLoadingDialog("");
                break;
            case REQUEST_CONFIRM_DETAIL:
                showLoadingDialog("");
                break;
        }
        // The request is sent 500 ms later on the Handler of the calling thread. The string cases
        // match the values of the request-tag constants.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (requestName) {
                    case "request_delete_order":
                        requestDeleteOrder(orderId);
                        break;
                    case "request_cancel_order":
                        requestCancelOrder(orderId);
                        break;
                    case "request_confirm_detail":
                        requestConfirmDetail(orderId);
                        break;
                }
            }
        }, 500);

    }

    /**
     * 注册接收
     */
    private void registerReceiver() {

        // The null check keeps a second call from registering another receiver for the same
        // action.
        if (receiver == null) {
            receiver = new LocalReceiver();

            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("halo_houseorder_list_is_changed");

            BroadcastManager.getInstance().registerReceiver(getActivity(), actions, receiver);
        }
    }

    public class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Only the list-changed action is handled; an empty or other action is ignored.
            if ("halo_houseorder_list_is_changed".equals(action)) {
                xRecyclerView.refresh();
            }

        }

    }

    protected void unregisterReceiver() {
        // The receiver field is kept after unregistering, so a later registerReceiver call will
        // not create a new one.
        if (receiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(getActivity(), receiver);
        }
    }

}
