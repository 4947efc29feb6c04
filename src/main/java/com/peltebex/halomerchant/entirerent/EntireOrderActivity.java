/*
 * Shows a paged pull-to-refresh list of whole-rent orders and lets the user cancel, delete or
 * confirm receipt of an order. initView hands the adapter, an action listener and a shared map of
 * per-holder countdown timers to EntireRuleBinder, and routes both refresh and load-more through
 * loadOrderList. Replies arrive in onSuccess2 keyed by request tag: the list tag updates pageIndex
 * and dataList, while any other tag just closes the loading dialog. Each order action goes confirm
 * dialog, then loading dialog, then the request after a 500 ms delay. A local broadcast receiver,
 * registered in initParams and unregistered in onDestroy, triggers a list refresh; onDestroy also
 * cancels every timer in the map.
 */
package com.peltebex.halomerchant.entirerent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.pulltorefresh.xrecyclerview.XRecyclerView;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseXRPullToRefreshActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.entirerent.binder.EntireOrderAdapter;
import com.peltebex.halomerchant.entirerent.bean.EntireCartItem;
import com.peltebex.halomerchant.entirerent.bean.EntireOrderBean;
import com.peltebex.halomerchant.entirerent.viewholder.ListItemExtraHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClientV2;

public class EntireOrderActivity extends HaloBaseXRPullToRefreshActivity {

    public static final String TAG_DELETE_ORDER = "request_delete_order";
    public static final String TAG_CANCEL_ORDER = "request_cancel_order";
    public static final String TAG_CONFIRM_DETAIL = "request_confirm_detail";
    public static final String TAG_ADD_PURCHASE = "request_add_purchase";
    private static final String TAG_ENTIRE_LIST_DATA="request_entire_list_data";

    /**
     * Shared with the adapter through EntireRuleBinder, which fills it; onDestroy cancels each
     * timer in it and then clears it, so it must be created in initView before binding.
     */
    private Map<ListItemExtraHolder, CountDownTimer> countDownTimers;

    /**
     * Holds the id from the latest cancel, delete or confirm callback; the dialog and the request
     * get the id as an argument, so this field only records the last one chosen.
     */
    private String orderId;

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_custom_pull_to_refresh);
        // Registers the list-changed receiver once; onDestroy unregisters it.
        registerListChangedReceiver();

    }

    @Override
    public void initView() {
        super.initView();
        countDownTimers = new HashMap<ListItemExtraHolder, CountDownTimer>();
        recyclerView.setBackgroundColor(getResources().getColor(R.color.F6F6F6));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                manager.findLastVisibleItemPosition();
                // Layout positions 0 and 1 get no gap; every later row gets a 15 dp top offset
                // converted to pixels for the device density.
                if (parent.getChildLayoutPosition(view) > 1) {
                    outRect.top = DensityUtil.dp2px(view.getContext(), 15.0F);
                }
            }
        });

        // The listener turns adapter events into actions: a tap opens the detail screen by order
        // number, and cancel, delete and confirm each go through the confirm dialog with their own
        // tag.
        EntireRuleBinder.bindRules(adapter, this, new EntireOrderAdapter.OrderActionListener() {
            @Override
            public void onItemClick(EntireCartItem item) {
                 EntireOrderDetailActivity.start(EntireOrderActivity.this,item.orderNo );
            }

            @Override
            public void onExpired() {
                // Sends "halo_houseorder_list_is_changed" through BroadcastManager; this screen's
                // receiver only reacts to "halo_houseentire_order_list_is_changed".
                BroadcastManager.getInstance().sendBroadcast(EntireOrderActivity.this, "halo_houseorder_list_is_changed");
            }

            @Override
            public void onPay(EntireCartItem item) {
            }

            @Override
            public void onRebuy(EntireCartItem item) {
            }

            @Override
            public void onTrackLogistics(EntireCartItem item) {
            }

            @Override
            public void onCancelOrder(String id) {
                //取消订单
                orderId = id;
                showConfirmDialog("确定取消该订单吗?", TAG_CANCEL_ORDER, orderId);
            }

            @Override
            public void onDeleteOrder(String id) {
                //删除订单
                orderId = id;
                showConfirmDialog("确定删除该订单吗", TAG_DELETE_ORDER, orderId);
            }

            @Override
            public void onConfirmReceipt(String id) {
                //确认收货
                orderId = id;
                showConfirmDialog("是否要确认收货", TAG_CONFIRM_DETAIL, orderId);
            }
        }, countDownTimers);
        recyclerView.setAdapter(adapter);
        // Load-more stays off until the first refresh succeeds; onSuccess2 turns it on and
        // showOrders turns it off once every order is loaded.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadOrderList(true);
            }

            @Override
            public void onLoadMore() {
                loadOrderList(false);
            }
        });
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getResources().getString(R.string.entire_order));
    }

    @Override
    public void loadData() {
        super.loadData();
        loadOrderList(true);
    }

    /**
     * A refresh always asks for page "0"; load-more asks for pageIndex + 1, so right after a
     * refresh (pageIndex 1) it requests page 2. The refresh flag also switches the third code
     * passed to sendRequest between 3001 and 3002.
     */
    private void loadOrderList(boolean isRefresh) {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : "" + (pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        HaloHttpClientV2.getInstance(this).
                sendRequest(
                        2001,
                        4002,
                        isRefresh ? 3001 : 3002,
                        5002,
                        TAG_ENTIRE_LIST_DATA,
                        requestParamsEntity,
                        ApiConfig.cangBaseUrl + "/api/v3/order/group",
                        EntireOrderBean.class,
                        this);
    }

    /**
     * Builds the request with the order id as an extra URL part on the order endpoint; the reply
     * is only used to close the loading dialog.
     */
    private void deleteOrder(String orderId) {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .addUrlPart("id", orderId)
                .build();
        HaloHttpClientV2.getInstance(this).
                sendRequest(
                        2005,
                        4001,
                        TAG_DELETE_ORDER,
                        requestParamsEntity,
                        ApiConfig.cangBaseUrl + "/mapi/licheng/v1/order",
                        BaseHaloBean.class,
                        this);
    }

    /**
     * Adds the id and then "cancel" as URL parts, plus a placeholder body field; confirmReceipt
     * builds the same request with "confirm" and sends the same leading code, and only the tag
     * tells them apart.
     */
    private void cancelOrder(String orderId) {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .addUrlPart("id", orderId)
                .addUrlPart("cancel")
                .add("body", "body")
                .build();
        HaloHttpClientV2.getInstance(this).
                sendRequest(
                        2003,
                        4001,
                        TAG_CANCEL_ORDER,
                        requestParamsEntity,
                        ApiConfig.cangBaseUrl + "/mapi/licheng/v1/order",
                        BaseHaloBean.class,
                        this);
    }


    /**
     * Shows its own loading dialog before sending; the default branch of onSuccess2 or onComplete2
     * closes it when the reply arrives.
     */
    private void addToCart(List<EntireCartItem> entireRentGoods) {
        showLoadingDialog("正在加入购物车,请稍等...");
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("goods", "")
                .build();
        HaloHttpClientV2.getInstance(this).
                sendRequest(
                        2002,
                        4001,
                        TAG_ADD_PURCHASE,
                        requestParamsEntity,
                        ApiConfig.cangBaseUrl + "/mapi/licheng/v1/cart/batch",
                        BaseHaloBean.class,
                        this);
    }

    private void confirmReceipt(String orderId) {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .addUrlPart("id", orderId)
                .addUrlPart("confirm")
                .add("body", "body")
                .build();
        HaloHttpClientV2.getInstance(this).
                sendRequest(
                        2003,
                        4001,
                        TAG_CONFIRM_DETAIL,
                        requestParamsEntity,
                        ApiConfig.cangBaseUrl + "/mapi/licheng/v1/order",
                        BaseHaloBean.class,
                        this);
    }

    @Override
    public void onSuccess2(String tag, int statusCode, String message, BaseHaloBean bean) {
        super.onSuccess2(tag, statusCode, message, bean);
        // The list request is handled here; an order action's reply closes its waiting dialog.
        switch (tag) {
            case TAG_ENTIRE_LIST_DATA:
                EntireOrderBean listBean = (EntireOrderBean) bean;
                // The page value is read back from the request parameters carried on the bean,
                // which is how a refresh reply is told apart from a load-more reply.
                if (listBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    // After a refresh pageIndex becomes 1 and the old rows are cleared before the
                    // new page is added, so stale orders never mix with fresh ones.
                    pageIndex = 1;
                    recyclerView.setLoadingMoreEnabled(true);
                    dataList.clear();
                } else {
                    // A load-more reply moves pageIndex from n to n + 1, matching the page that
                    // was just requested.
                    pageIndex++;
                }
                showOrders(listBean);
                break;
            default:
                hideDialog();
                break;
        }
    }

    @Override
    public void onComplete2(String tag, int code, String msg, BaseHaloBean bean) {
        hideDialog();
        super.onComplete2(tag, code, msg, bean);
    }

    private void showOrders(EntireOrderBean bean) {
        // A missing bean or data leaves the list and state unchanged.
        if (bean == null || bean.data == null) return;
        // A total of 0 shows the empty state; on a refresh dataList was already cleared in
        // onSuccess2, so the notify call shows an empty list.
        if (bean.data.total == 0) {
            adapter.notifyDataSetChanged();
            stateLayout.showEmpty(R.string.no_order, R.drawable.my_ico_default_order, R.string.no_null);
            return;
        }
        dataList.addAll(bean.data.list);
        // Load-more turns off once the loaded rows reach the server's total; for example, a total
        // of 25 read in pages of 10, 10 and 5 gives 25 rows and stops further paging.
        if (bean.data.total <= dataList.size()) {
            recyclerView.setLoadingMoreEnabled(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }


    private void showConfirmDialog(String message, final String tag, final String orderId) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // autoDismiss(false) means neither button closes the dialog on its own, so each callback
        // calls dismiss itself.
        builder.titleColorRes(R.color.app_theme_main_color)
                .contentColorRes(R.color.app_theme_main_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .title(message)
                .positiveText("确定")
                .negativeText("取消")
                .positiveColorRes(R.color.app_theme_main_color)
                .negativeColorRes(R.color.app_theme_main_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The action starts before the dialog closes; its loading dialog is shown
                        // at once and the request follows later.
                        runOrderAction(tag, orderId);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        builder.build().show();
    }

    /**
     * Tags other than delete, cancel and confirm show no dialog and send nothing, because both
     * switches ignore them.
     */
    private void runOrderAction(final String tag, final String orderId) {
        switch (tag) {
            case TAG_DELETE_ORDER:
                showLoadingDialog("正在删除,请稍等···");
                break;
            case TAG_CANCEL_ORDER:
                showLoadingDialog("正在取消,请稍等···");
                break;
            case TAG_CONFIRM_DETAIL:
                showLoadingDialog("正在确认,请稍等···");
                break;
        }
        // The request is sent 500 ms after the loading dialog appears; the tag and id are captured
        // as finals, so a later callback that changes orderId does not alter this request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (tag) {
                    case TAG_DELETE_ORDER:
                        deleteOrder(orderId);
                        break;
                    case TAG_CANCEL_ORDER:
                        cancelOrder(orderId);
                        break;
                    case TAG_CONFIRM_DETAIL:
                        confirmReceipt(orderId);
                        break;
                }
            }
        }, 500);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every countdown still in the map so none keeps ticking after the screen is gone,
        // then empties the map.
        Set<ListItemExtraHolder> extraHolders = countDownTimers.keySet();
        for (ListItemExtraHolder extraHolder : extraHolders) {
            countDownTimers.get(extraHolder).cancel();
        }
        countDownTimers.clear();
        unregisterListChangedReceiver();
    }

    private LocalReceiver localReceiver;

    private void registerListChangedReceiver() {
        // The null check keeps repeated calls from registering a second receiver.
        if (localReceiver == null) {
            localReceiver = new LocalReceiver();
            List<String> filters = new ArrayList<>();
            filters.clear();
            filters.add("halo_houseentire_order_list_is_changed");
            BroadcastManager.getInstance().registerReceiver(EntireOrderActivity.this, filters, localReceiver);
        }
    }


    /**
     * Only unregisters when a receiver was registered; the field is left as is afterwards.
     */
    protected void unregisterListChangedReceiver() {
        if (localReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(EntireOrderActivity.this, localReceiver);
        }
    }

    public class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // Only the whole-rent list-changed action starts a pull-to-refresh of the list;
                // any other or empty action is ignored.
                if ("halo_houseentire_order_list_is_changed".equals(action)) {
                    recyclerView.refresh();
                }
            }
        }
    }

}
