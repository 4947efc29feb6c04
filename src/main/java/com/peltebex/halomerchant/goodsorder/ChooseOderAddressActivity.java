/*
 * Lists the user's receiver addresses from the server and lets them add one or open address
 * management. initParams registers a receiver for the address-list refresh action, and loadData
 * requests the list. onSuccess2 refills the addresses list, marks its last entry, hands it to the
 * adapter, and syncs OrderAddressStore with the server's default address. AddNewAddressActivity
 * broadcasts the same refresh action after a save, which makes this page reload; onDestroy
 * unregisters the receiver.
 */
package com.peltebex.halomerchant.goodsorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.common.OrderAddressStore;
import com.peltebex.halomerchant.goodsorder.adapter2.ChooseAddressAdapter;
import com.peltebex.halomerchant.goodsorder.bean.AddressBean;
import com.peltebex.halomerchant.goodsorder.bean.OrderAddressBean;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClientV2;
import library.ui.util.ClickUtils;
import library.ui.util.ListUtils;

/**
 * 收货地址展示选择页
 */
public class ChooseOderAddressActivity extends HaloBaseHttpAppActivity {

    /**
     * Registered once in registerRefreshReceiver and unregistered in onDestroy through
     * unregisterRefreshReceiver.
     */
    private AddressRefreshReceiver refreshReceiver;

    private TextView addAddressButton;    //点击新增地址的控件
    private RecyclerView addressList;   //获取列表控件
    private ChooseAddressAdapter addressAdapter;  //列表适配器

    public static final String REQUEST_ADDRESS_LIST = "request_order_address_data";   //获取收货地址展示的请求字符串

    /**
     * Given to ChooseAddressAdapter; onSuccess2 clears and refills this same list instead of
     * assigning a new one.
     */
    private List<OrderAddressBean> addresses = new ArrayList<OrderAddressBean>();   //定义一个OrderAddressBean集合addresses,并且实例化

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_order_adress_manage);
        // Registering here ties the receiver to the activity's whole life; onDestroy undoes it.
        registerRefreshReceiver();
    }

    protected void registerRefreshReceiver() {
        // 注册收货地址列表刷新广播
        if (refreshReceiver == null) {
            List<String> filterActions = new ArrayList<>();  //字符串集合
            filterActions.add("halo_houserefresh_choose_address_list");     //收货地址改变
            refreshReceiver = new AddressRefreshReceiver();       //自定义收货地址刷新广播
            //注册广播
            BroadcastManager.getInstance().registerReceiver(this, filterActions, refreshReceiver);
        }
    }


    @Override
    public void initView() {
        centerTitleView.setText("收货地址");
        rightTitleView.setText("管理");

        addressList = ViewUtil.findView(rootView, R.id.mRecyclerView);
        addressList.setLayoutManager(createLayoutManager()); // 这里用线性显示 类似于listview
        addressList.setItemAnimator(new DefaultItemAnimator());

        addAddressButton = ViewUtil.findView(rootView, R.id.tvAddNewAddress);//获取新增地址按钮控件

        addressAdapter = new ChooseAddressAdapter(this, addresses, addressList);   //创建列表适配器
        addressList.setAdapter(addressAdapter);    //适配器绑定RecyclerView控件

        addAddressButton.setOnClickListener(this);

    }

    @Override
    public void loadData() {
        super.loadData();
        requestAddressList();      //加载当前的收货地址
    }

    @Override
    public void setupContent() {
        super.setupContent();
        // The manage button stays hidden until a list reply succeeds, which makes it visible
        // again.
        rightTitleView.setVisibility(View.INVISIBLE);  //将管理按钮隐去
    }

    /**
     * 实例化线性管理器，并配置好样式，返回实例化对象
     * @return 线性管理器
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        return layout;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tvAddNewAddress) {  //进入新增地址页面
            // No address bean is handed over here, so AddNewAddressActivity opens in add mode;
            // request code 9 matches AddNewAddressActivity.launch.
            openActivityForResult(AddNewAddressActivity.class,9);  //使用带回调的跳转方式跳转
        }
    }

    /**
     * 使用网络请求获取收货地址列表数据，结果回调到本页面
     */
    private void requestAddressList() {

        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        HaloHttpClientV2 rq = HaloHttpClientV2.getInstance(this);
        // The reply is handled in onSuccess2 under REQUEST_ADDRESS_LIST, with AddressBean as the
        // response class.
        rq.sendRequest(2001, 4001, REQUEST_ADDRESS_LIST, params,
                ApiConfig.CANG_ADDRESS_URL, AddressBean.class, this);
    }

    @Override
    public void onSuccess2(String url, int statusCode, String tag, BaseHaloBean result) {
        super.onSuccess2(url, statusCode, tag, result);
        switch (url) {
            case REQUEST_ADDRESS_LIST:
                hideLoadingDialog();
                // Only iRet "1" counts as success. Any other value shows the server's info text
                // and leaves the current list as it was.
                if ("1".equals(result.iRet)) {
                    AddressBean data = (AddressBean) result;
                    if (data != null && data.data != null) {
                        addresses.clear();     //清空地址列表
                        rightTitleView.setVisibility(View.VISIBLE);     //把管理按钮放出来
                        //如果有地址，把它们全部加入到addresses里并刷新列表

                        if (ListUtils.sizeOf(data.data.list) > 0) {
                            // Flags the final entry before copying. For example, with three
                            // addresses the one at index 2 gets isLast true.
                            data.data.list.get(data.data.list.size() - 1).isLast = true;
                            addresses.addAll(data.data.list);
                            // markSelected receives the refreshed list, and scrolling to 0 shows
                            // the top entry after each reload.
                            addressAdapter.markSelected(addresses);
                            addressList.scrollToPosition(0);
                        } else {
                            // 无地址，给出相应的提示
                            addressAdapter.notifyDataSetChanged();
                            stateLayout.showEmpty(R.string.no_address, R.drawable.ico_default_address, R.string.no_null);
                        }

                        // The store follows the server: a def entry flagged "1" is saved, and
                        // anything else, including a missing def, clears it.
                        if (data.data.def != null && "1".equals(data.data.def.is_default)) {
                            OrderAddressStore.getInstance();
                            OrderAddressStore.saveAddress(data.data.def);
                        } else {
                            OrderAddressStore.getInstance();
                            OrderAddressStore.clearAddress();
                        }
                        //点击管理按钮，进入地址管理页面
                        rightTitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(ClickUtils.isFastClick(800)){
                                    return;
                                }
                                openActivity(ManagerOderAddressActivity.class);
                            }
                        });

                    }
                } else {
                    ToastUtil.show(this, result.info);
                }
                break;
        }
    }

    /**
     * 广播接收
     */
    class AddressRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("halo_houserefresh_choose_address_list".equals(action)) {     //广播动作为收货地址改变
                // Any other action is ignored; loadData repeats the whole request and refill.
                loadData();         //重新加载收货地址
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterRefreshReceiver();
    }

    /**
     * Runs from onDestroy and does nothing if the receiver was never registered.
     */
    protected void unregisterRefreshReceiver() {
        // 取消注册广播
        if (refreshReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, refreshReceiver);
        }
    }
}
