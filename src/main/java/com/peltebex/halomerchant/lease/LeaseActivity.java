/*
 * Shows the merchant's lease orders in a pull-to-refresh list and lets the user send a leased
 * order back with courier details. The first load and each pull call requestLeaseList, whose
 * responses return through onSuccess2 by request tag and are appended by showLeaseList. An item's
 * lease-back action stores its order id and opens a TrackDialog. A courier number or company
 * arriving in onActivityResult goes into the shared express fields, and a new dialog is opened
 * prefilled with them. Submitting sends those fields through submitLeaseBack, and a successful
 * reply refreshes the list.
 */
package com.peltebex.halomerchant.lease;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.peltebex.app.pulltorefresh.xrecyclerview.XRecyclerView;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseXRPullToRefreshActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.entirerent.dialog.TrackDialog;
import com.peltebex.halomerchant.lease.bean.LeaseBean;
import com.peltebex.halomerchant.lease.bean.LeaseBeanDataList;
import com.peltebex.halomerchant.lease.bean.TrackCompanyBean;
import com.peltebex.halomerchant.lease.binder.LeaseItemDelegate;
import com.peltebex.halomerchant.lease.util.LeaseDelegateRegistry;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

/**
 * 租赁订单列表
 */

public class LeaseActivity extends HaloBaseXRPullToRefreshActivity {
    /**
     * Request tags that onSuccess2 switches on; this one covers both refresh and next-page list
     * requests.
     */
    private static final String LEASE_LIST_REQUEST = "request_lease_list_data";

    /**
     * Tag for the lease-back submit; its response also closes the loading dialog opened by
     * submitLeaseBack.
     */
    private static final String LEASE_BACK_REQUEST = "request_lease_back";

    /**
     * Order id of the item whose lease-back action was last tapped; every dialog listener,
     * including those rebuilt in onActivityResult, submits with it.
     */
    private String orderId;

    /**
     * Courier input kept across dialog instances: onTrackPicked writes number and remark,
     * onActivityResult writes number (result 8209) or company name and id (result 8211), and
     * fillForm reads them back into each new dialog.
     */
    private String expressNumber;
    private String expressCompanyName;
    private String remark;
    private String expressCompanyId;

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_custom_pull_to_refresh);
        // The list asks for up to 999 orders per request, since per_page is sent from this field.
        pageSize = 999;
    }

    @Override
    public void initView() {
        super.initView();
        LeaseDelegateRegistry.register(adapter, new LeaseItemDelegate.OnLeaseBackListener() {
            @Override
            public void onLeaseBack(LeaseBeanDataList bean) {
                orderId = bean.order_id;
                // Clears courier input left from an earlier order, so a new lease-back starts
                // empty and cannot submit another order's company or number.
                LeaseActivity.this.expressNumber = null;
                LeaseActivity.this.expressCompanyName = null;
                LeaseActivity.this.remark = null;
                LeaseActivity.this.expressCompanyId = null;
                TrackDialog dialog = new TrackDialog(LeaseActivity.this, new TrackDialog.TrackListener() {
                    @Override
                    public void onTrackSubmitted(String trackNumber, String companyName, String remark) {
                        // The submit reads the company id and express number from the activity
                        // fields, not from this callback's arguments. The company id is set only
                        // when a company is picked (result 8211), so nothing is sent until then.
                        // Only the remark argument is sent as given.
                        if (!TextUtils.isEmpty(LeaseActivity.this.expressCompanyId) && !TextUtils.isEmpty(expressNumber)) {
                            submitLeaseBack(orderId, LeaseActivity.this.expressCompanyId, expressNumber, remark);
                        }
                    }

                    @Override
                    public void onTrackPicked(String expressNumber, String remark) {

                        // Stored in fields rather than used at once, because the dialogs rebuilt
                        // in onActivityResult prefill from these fields.
                        LeaseActivity.this.expressNumber = expressNumber;
                        LeaseActivity.this.remark = remark;
                    }
                });
                dialog.showDialog(true, R.style.dialog_slide_in_from_bottom, false, false, true);

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.F6F6F6));

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                int p = parent.getChildLayoutPosition(view);
                // Children at layout positions 0 and 1 get no offset; from position 2 on, each
                // gets a 15dp gap above it, converted to pixels for the screen density.
                if (p > 1) {
                    outRect.top = DensityUtil.dp2px(view.getContext(), 15f);
                }
            }
        });
        // Load-more starts off and is turned on again only by a page-0 response in onSuccess2;
        // onLoadMore below does nothing.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull always requests page 0, which onSuccess2 treats as a reset of pageIndex
                // and dataList.
                requestLeaseList(true);
            }

            @Override
            public void onLoadMore() {
            }
        });

    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getResources().getString(R.string.lease));
    }

    @Override
    public void loadData() {
        super.loadData();
        // The first load is not a refresh, so it asks for page pageIndex + 1 and passes 3002 as
        // the third sendRequest argument.
        requestLeaseList(false);
    }

    @Override
    public void onSuccess2(String requestCode, int httpCode, String info, BaseHaloBean result) {
        super.onSuccess2(requestCode, httpCode, info, result);
        switch (requestCode) {
            case LEASE_LIST_REQUEST:
                // Only iRet "1" counts as success; any other value shows the server's info text as
                // a toast.
                if ("1".equals(result.iRet)) {
                    LeaseBean data = (LeaseBean) result;
                    // The page sent is read back from the request params carried on the response,
                    // which tells a refresh reply from a next-page reply. Page "0" resets
                    // pageIndex to 1 and empties dataList before showLeaseList appends; any other
                    // page advances pageIndex by one, e.g. from 1 to 2.
                    if (data.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        recyclerView.setLoadingMoreEnabled(true);
                        dataList.clear();
                    } else {
                        pageIndex = pageIndex + 1;
                    }
                    showLeaseList(data);

                } else {
                    ToastUtil.show(LeaseActivity.this, result.info);
                }
                break;
            case LEASE_BACK_REQUEST:
                // Closed before the iRet check, so the dialog from submitLeaseBack goes away on
                // failure as well as on success.
                hideLoadingDialog();
                if ("1".equals(result.iRet)) {
                    ToastUtil.show(LeaseActivity.this,result.info);
                    // After a successful lease-back the list view is asked to refresh; the
                    // listener set in initView answers a refresh by requesting page 0.
                    recyclerView.refresh();
                } else {
                    ToastUtil.show(LeaseActivity.this, result.info);
                }
                break;
        }
    }

    private void requestLeaseList(boolean isRefresh) {
        // A refresh sends page "0"; otherwise the next page. Evaluation runs left to right, so
        // pageIndex 1 gives 1 + 1 = 2 first and then the text "2".
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", isRefresh ? "0" : pageIndex + 1 + "")
                .add("per_page", pageSize + "")
                .build();
        // The third argument is 3001 for a refresh and 3002 otherwise; the reply arrives in
        // onSuccess2 under LEASE_LIST_REQUEST, parsed as a LeaseBean.
        HaloHttpClient.getInstance(this)
                .sendRequest(2001,
                        4002,
                        isRefresh ? 3001 : 3002,
                        5002,
                        LEASE_LIST_REQUEST, entity, ApiConfig.CANG_ORDER_LEASE_URL, LeaseBean.class, this);
    }

    private void showLeaseList(LeaseBean bean) {
        if (bean != null && bean.data != null) {
            // An empty page shows the empty-order state and tells the adapter about the current
            // dataList.
            if (bean.data.list.size() == 0) {
                // After a refresh dataList was already cleared in onSuccess2, so this notify
                // empties the visible list before the empty state is shown.
                adapter.notifyDataSetChanged();
                stateLayout.showEmpty(
                        R.string.no_order,
                        R.drawable.my_ico_default_order,
                        R.string.no_null);
            } else {
                // Appends rather than replaces; clearing for a refresh happens earlier in
                // onSuccess2.
                dataList.addAll(bean.data.list);
                if (bean.data.list.size() <= dataList.size()) {
                    recyclerView.setLoadingMoreEnabled(false);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void submitLeaseBack(String orderId, String expressCompanyId, String expressNumber, String remark) {
        // The loading dialog shown here is closed in the LEASE_BACK_REQUEST branch of onSuccess2.
        this.showLoadingDialog();
        // express_id carries the company id from result 8211, not the company name.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("order_id", orderId)
                .add("express_id", expressCompanyId)
                .add("express_number", expressNumber)
                .add("remark", remark)
                .build();
        HaloHttpClient.getInstance(this).sendRequest(
                2002,
                4001,
                3001,
                5002,
                LEASE_BACK_REQUEST, entity, ApiConfig.CANG_ORDER_LEASE_BACK_URL, BaseHaloBean.class, this);
    }

    // 返回快递单号或快递公司后重新弹出填写框
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9 is handled; result 8209 carries a courier number in the "code"
        // extra, and result 8211 a serialized TrackCompanyBean.
        if (requestCode == 9) {
            if (resultCode == 8209) {
                String message = data.getStringExtra("code");
                // Kept in the field so the submit check and later prefills see it; any company
                // name and id from an earlier result stay as they were.
                expressNumber = message;
                // Each result builds a new dialog with the same listener behaviour as the one
                // opened from the list item.
                TrackDialog dialog = new TrackDialog(LeaseActivity.this, new TrackDialog.TrackListener() {
                    @Override
                    public void onTrackSubmitted(String trackNumber, String companyName, String remark) {
                        if (!TextUtils.isEmpty(LeaseActivity.this.expressCompanyId) && !TextUtils.isEmpty(expressNumber)) {
                            submitLeaseBack(orderId, LeaseActivity.this.expressCompanyId, expressNumber, remark);
                        }
                    }

                    @Override
                    public void onTrackPicked(String expressNumber, String remark) {
                        LeaseActivity.this.expressNumber = expressNumber;
                        LeaseActivity.this.remark = remark;
                    }
                });
                dialog.showDialog(true, R.style.dialog_slide_in_from_bottom, false, false, true);
                // Prefills the new dialog with everything gathered so far, so returning with one
                // value does not lose the other or the remark.
                dialog.fillForm(expressNumber, expressCompanyName, remark);
            } else if (resultCode == 8211) {
                TrackCompanyBean trackCompanyBean = (TrackCompanyBean) data.getSerializableExtra("trackCompanyBean");

                // The name is only shown in the form; the id is what submitLeaseBack sends as
                // express_id.
                expressCompanyName = trackCompanyBean.name;
                expressCompanyId = trackCompanyBean.id;
                TrackDialog dialog = new TrackDialog(LeaseActivity.this, new TrackDialog.TrackListener() {
                    @Override
                    public void onTrackSubmitted(String trackNumber, String companyName, String remark) {
                        if (!TextUtils.isEmpty(LeaseActivity.this.expressCompanyId) && !TextUtils.isEmpty(expressNumber)) {
                            submitLeaseBack(orderId, LeaseActivity.this.expressCompanyId, expressNumber, remark);
                        }
                    }

                    @Override
                    public void onTrackPicked(String expressNumber, String remark) {
                        LeaseActivity.this.expressNumber = expressNumber;
                        LeaseActivity.this.remark = remark;
                    }
                });
                dialog.showDialog(true, R.style.dialog_slide_in_from_bottom, false, false, true);
                dialog.fillForm(expressNumber, expressCompanyName, remark);
            }
        }
    }
}
