/*
 * Lists order addresses and lets the user delete one, edit one or flip its default flag, each
 * through an HTTP request whose tag string routes the reply into onSuccess2. loadData fetches the
 * list, and successful edit and delete replies both end by calling loadData again, so after a
 * change the list is re-read from the server rather than patched locally. The list reply also
 * keeps OrderAddressStore in step, saving the default address the server reports or clearing the
 * store. A receiver registered in initParams and unregistered in onDestroy re-runs loadData
 * whenever the choose-address-list broadcast arrives, the same action this screen sends after
 * edits and deletes.
 */
package com.peltebex.halomerchant.goodsorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.common.OrderAddressStore;
import com.peltebex.halomerchant.goodsorder.adapter2.ManagerAddressAdapter;
import com.peltebex.halomerchant.goodsorder.bean.AddressBean;
import com.peltebex.halomerchant.goodsorder.bean.EditAddressBean;
import com.peltebex.halomerchant.goodsorder.bean.OrderAddressBean;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClientV2;
import library.ui.net.NetworkUtil;
import library.ui.util.ListUtils;

public class ManagerOderAddressActivity extends HaloBaseHttpAppActivity {

    private RecyclerView recyclerView;
    private TextView addNewAddressButton;
    private ManagerAddressAdapter adapter;
    /**
     * Filled only from the address-list reply; onEdit indexes it by adapter position, so its order
     * is expected to match the adapter's rows.
     */
    private List<OrderAddressBean> addressList = new ArrayList<>();

    /**
     * Request tags: each is passed to sendRequest and comes back as requestKey in onSuccess2,
     * where the switch picks the matching branch by it.
     */
    public static final String REQUEST_TAG_ADDRESS_DATA = "request_order_address_data";
    public static final String REQUEST_TAG_DELETE_ADDRESS = "request_delete_address";     // delete
    public static final String REQUEST_TAG_EDIT_ADDRESS = "request_edit_order_address";     // edit

    private AddressListReceiver addressReceiver;
    /**
     * Read and reset only in the successful delete branch; every onDelete overwrites it, so a
     * failed delete leaves it until the next delete attempt.
     */
    private boolean wasDefaultAddress = false; // set when the address being deleted is the default one

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_order_adress_manage);
        // The receiver is registered here once, guarded by the null check.
        // unregisterAddressReceiver unregisters it in onDestroy.
        registerAddressReceiver();
    }

    @Override
    public void initView() {
        recyclerView = ViewUtil.findView(rootView, R.id.mRecyclerView); // RecyclerView
        recyclerView.setLayoutManager(createLayoutManager()); // layout manager
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        addNewAddressButton = ViewUtil.findView(rootView, R.id.tvAddNewAddress); // add button
        adapter = new ManagerAddressAdapter(this, addressList, recyclerView); // adapter
        recyclerView.setAdapter(adapter);
        addNewAddressButton.setOnClickListener(this);
        addNewAddressButton.setVisibility(View.VISIBLE);

        afterInit();
    }

    @Override
    public void afterInit() {
        adapter.setActionListener(new ManagerAddressAdapter.OnAddressActionListener() {
            @Override
            public void onDelete(OrderAddressBean orderAddressBean, int position) {
                String id = orderAddressBean.id; // id
                String is_default = orderAddressBean.is_default; // default flag
                // Recorded before the confirm dialog because the delete reply is parsed as a plain
                // BaseHaloBean, so the reply handler relies on this flag to decide whether the
                // stored default must be cleared.
                wasDefaultAddress = "1".equals(is_default); // record was default
                confirmDelete(id); // confirm delete
            }

            @Override
            public void onEdit(OrderAddressBean orderAddressBean, int position) {
                AddNewAddressActivity.launch(ManagerOderAddressActivity.this, addressList.get(position)); // edit
            }

            @Override
            public void onSetDefault(OrderAddressBean orderAddressBean, int position) {
                // Connectivity is checked before showing the loading dialog, so no dialog is left
                // up when no request is sent; the dialog is later hidden by the edit reply's
                // failure branch or by the list reply that the success branch triggers through
                // loadData.
                if (NetworkUtil.isNetworkAvailable(ManagerOderAddressActivity.this)) {
                    showLoadingDialog(); // loading
                    toggleDefault(orderAddressBean); // toggle default
                } else {
                    ToastUtil.showToast(ManagerOderAddressActivity.this, getString(R.string.no_network_please_check)); // tip
                }
            }
        });
    }

    /**
     * Re-sends every field of the address unchanged except is_default, which is inverted: "1"
     * becomes "0", and any other value, including null, becomes "1".
     */
    private void toggleDefault(OrderAddressBean orderAddressBean) {
        requestEditAddress(orderAddressBean.id, orderAddressBean.name, orderAddressBean.phone, orderAddressBean.province, orderAddressBean.city,
                orderAddressBean.district, orderAddressBean.address, "1".equals(orderAddressBean.is_default) ? "0" : "1"); // toggle flag
    }

    /**
     * Runs on first load, after each successful edit or delete and on each choose-address-list
     * broadcast; the list reply rebuilds addressList from scratch.
     */
    @Override
    public void loadData() {
        super.loadData();
        hideTransparentLoading();
        requestAddressList(); // refresh data
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText("管理地址"); // title
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this); // linear layout
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tvAddNewAddress) {
            openActivityForResult(AddNewAddressActivity.class, 9); // request code 9
        }
    }

    /**
     * The confirm dialog only appears with a network; without one a toast is shown and nothing is
     * deleted. autoDismiss is off, so each button callback must dismiss the dialog itself.
     */
    private void confirmDelete(final String id) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, getString(R.string.no_network_please_check)); // tip
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.titleColorRes(R.color.app_theme_main_color)
                .contentColorRes(R.color.app_theme_main_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(true)
                .title((CharSequence) "确定删除该地址吗?")
                .positiveText("确定")
                .negativeText("取消")
                .positiveColorRes(R.color.app_theme_main_color)
                .negativeColorRes(R.color.app_theme_main_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Starts the delayed delete, which puts up its own progress message, then
                        // closes the confirm dialog.
                        deleteAddressDelayed(id); // after 800ms
                        dialog.dismiss(); // dismiss
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss(); // only dismiss
                    }
                });
        MaterialDialog dialog = builder.build();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Shows the progress message at once, then sends the delete after 800 ms on a Handler tied to
     * the calling thread's looper; an empty or null id is dropped inside the runnable, so no
     * request is sent for it.
     */
    private void deleteAddressDelayed(final String id) {
        showMessageDialog("正在删除请稍等···", true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(id)) return; // guard
                requestDeleteAddress(id); // do delete
            }
        }, 800); // delay 800ms
    }

    /**
     * Sends an empty parameter set; the reply is parsed as AddressBean and routed by
     * REQUEST_TAG_ADDRESS_DATA.
     */
    private void requestAddressList() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HaloHttpClientV2.getInstance(this)
                .sendRequest(2001,
                        4001,
                        REQUEST_TAG_ADDRESS_DATA,
                        entity,
                        ApiConfig.CANG_ADDRESS_URL,
                        AddressBean.class,
                        this);
    }

    /**
     * The id goes into the URL and all other fields are added as parameters, with the default flag
     * as "0" or "1" when called from toggleDefault; the reply is parsed as EditAddressBean.
     */
    private void requestEditAddress(String id, String name, String phone, String province, String city, String area, String details, String defaultFlag) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", id)
                .add("name", name)
                .add("phone", phone)
                .add("province", province)
                .add("city", city)
                .add("district", area)
                .add("address", details)
                .add("is_default", defaultFlag)
                .build();
        HaloHttpClientV2.getInstance(this)
                .sendRequest(2004,
                        4001,
                        REQUEST_TAG_EDIT_ADDRESS,
                        entity,
                        ApiConfig.CANG_ADDRESS_URL,
                        EditAddressBean.class,
                        this);
    }

    /**
     * Only the id is sent, as a URL part; the reply is parsed as a plain BaseHaloBean because the
     * handler reads just iRet and info.
     */
    private void requestDeleteAddress(String id) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", id).build();
        HaloHttpClientV2.getInstance(this)
                .sendRequest(2005,
                        4001,
                        REQUEST_TAG_DELETE_ADDRESS,
                        entity,
                        ApiConfig.CANG_ADDRESS_DEFAULT_URL,
                        BaseHaloBean.class,
                        this);
    }

    @Override
    public void onSuccess2(String requestKey, int cacheState, String url, BaseHaloBean bean) {
        super.onSuccess2(requestKey, cacheState, url, bean);
        switch (requestKey) {
            case REQUEST_TAG_ADDRESS_DATA: {
                hideLoadingDialog(); // hide loading
                if ("1".equals(bean.iRet)) {
                    hideLoading();
                    AddressBean addressBean = (AddressBean) bean;
                    if (addressBean != null && addressBean.data != null) {
                        // Cleared before refilling so a repeated load replaces rows instead of
                        // appending to them.
                        addressList.clear();
                        if (ListUtils.sizeOf(addressBean.data.list) > 0) {
                            // Flags the last server item before copying, so with three addresses
                            // only the third carries isLast = true.
                            addressBean.data.list.get(addressBean.data.list.size() - 1).isLast = true; // mark last
                            addressList.addAll(addressBean.data.list);
                            adapter.markSelected(addressList);
                            recyclerView.scrollToPosition(0);
                        } else {
                            // The empty branch notifies the adapter directly so the cleared rows
                            // disappear before the empty state is shown.
                            adapter.notifyDataSetChanged();
                            stateLayout.showEmpty(R.string.no_address, R.drawable.ico_default_address, R.string.no_null);
                        }
                        // The stored default follows the server: saved when def is present and
                        // flagged "1", cleared otherwise, including when def is null.
                        if (addressBean.data.def != null && "1".equals(addressBean.data.def.is_default)) {
                            OrderAddressStore.getInstance().saveAddress(addressBean.data.def); // store default address
                        } else {
                            OrderAddressStore.getInstance().clearAddress(); // clear stored address
                        }
                    }
                } else {
                    ToastUtil.showToast(this, bean.info);
                    // A failed list request swaps the content for the no-network state, after the
                    // toast with the server's message.
                    showNoNetwork();
                }
                break;
            }
            case REQUEST_TAG_EDIT_ADDRESS: {
                if ("1".equals(bean.iRet)) {
                    EditAddressBean editAddressBean = (EditAddressBean) bean;
                    // The broadcasts go out only when the reply carries the edited address; the
                    // first uses the same action this screen's receiver listens for.
                    if (editAddressBean != null && editAddressBean.data != null && addressList != null) {
                        if (editAddressBean.data.address != null) {
                            BroadcastManager.getInstance().sendBroadcast(this, "halo_houserefresh_choose_address_list"); // refresh
                            BroadcastManager.getInstance().sendSerializable(this, "halo_houserefresh_address_list", editAddressBean.data.address); // data
                        }
                    }
                    ToastUtil.showToast(this, "设置成功"); // tip
                    // Reloads the list; that reply hides the loading dialog shown in onSetDefault.
                    loadData(); // refresh
                } else {
                    hideLoadingDialog();
                    ToastUtil.showToast(this, bean.info);
                }
                break;
            }
            case REQUEST_TAG_DELETE_ADDRESS: {
                hideDialog(); // hide
                if ("1".equals(bean.iRet)) {
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_houserefresh_choose_address_list"); // refresh
                    // Clears the stored default only when the deleted row was the default, then
                    // resets the flag.
                    if (wasDefaultAddress) {
                        OrderAddressStore.getInstance().clearAddress(); // clear stored address
                        wasDefaultAddress = false;
                    }
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_houserefresh_write_order_head_title"); // refresh header
                    loadData(); // refresh
                    ToastUtil.showToast(this, bean.info);
                } else {
                    ToastUtil.showToast(this, bean.info);
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in registerAddressReceiver.
        unregisterAddressReceiver(); // unregister
    }

    /**
     * Listens for a single action; the null check stops a second call from registering a second
     * receiver.
     */
    protected void registerAddressReceiver() {
        if (addressReceiver == null) {
            List<String> broadcastList = new ArrayList<>();
            broadcastList.add("halo_houserefresh_choose_address_list");
            addressReceiver = new AddressListReceiver();
            BroadcastManager.getInstance().registerReceiver(this, broadcastList, addressReceiver); // register
        }
    }

    protected void unregisterAddressReceiver() {
        if (addressReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, addressReceiver); // unregister
        }
    }

    class AddressListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Other actions are ignored, so only the choose-address-list broadcast triggers a
            // reload.
            if ("halo_houserefresh_choose_address_list".equals(action)) {
                loadData(); // refresh address list
            }
        }
    }
}
