/*
 * Lists whole-rent services for the current region, with a banner-based header row and paged
 * loading. Every load is two chained requests: requestBanner runs first, and its success callback
 * calls requestList with the refresh mode read back from the banner request's "isRefresh"
 * parameter. When the list succeeds, an empty banner list shows the empty state; otherwise a page
 * "0" response resets paging and rows and adds a header from the first banner before appending the
 * list items. A local "halo_housechange_city" broadcast restarts the chain, through a receiver
 * registered in initView and unregistered in onDestroy.
 */
package com.peltebex.halomerchant.entirerent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.pulltorefresh.xrecyclerview.XRecyclerView;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseXRPullToRefreshActivity;
import com.peltebex.halomerchant.common.AddressPrefs;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.entirerent.bean.BannerBean;
import com.peltebex.halomerchant.entirerent.bean.EntireListBean;
import com.peltebex.halomerchant.entirerent.bean.EntireServiceHeaderBean;
import com.peltebex.halomerchant.entirerent.registry.EntireListRegistrar;
import com.peltebex.halomerchant.goodsorder.MyOrderActivity;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClientV2;

public class EntireHomeActivity extends HaloBaseXRPullToRefreshActivity {
    private View headerView;
    private TextView cityView;

    /**
     * Set by the banner response and read by the list branch; requestList is only called from a
     * successful banner response, so it is set by then.
     */
    private BannerBean bannerBean;
    private EntireListBean listBean;

    /**
     * Both tags are constant expressions, so they can serve as case labels in onSuccess2.
     */
    public final String listRequestTag = "request_entire_list";
    private final String bannerRequestTag = "request_banner_basic_service";

    /**
     * Created once, so registerCityReceiver never registers a second receiver.
     */
    private LocalBroadcastReceiver cityChangeReceiver;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, EntireHomeActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_entire_list);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public void initView() {
        super.initView();

        registerCityReceiver();

        centerTitleView.setText("礼成整租");
        rightImageView.setImageResource(R.drawable.ico_my_order);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyOrderActivity.start(EntireHomeActivity.this, 0);
            }
        });

        EntireListRegistrar.registerListItems(adapter, EntireHomeActivity.this);

        // Refresh and load-more both start with the banner request; load-more passes false so the
        // list that follows asks for the next page.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestBanner(true);
            }

            @Override
            public void onLoadMore() {
                requestBanner(false);
            }
        });
        recyclerView.setLoadingMoreEnabled(true);
    }

    @Override
    public void setupContent() {
        super.setupContent();
    }

    @Override
    public void loadData() {
        super.loadData();
        requestBanner(true);
    }

    private void requestList(boolean isRefresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : "" + (pageIndex + 1))
                .add("per_page", pageSize + "")
                .add("service_type", "1")
                .add("region_code", AddressPrefs.readValue("hladcode")).build();
        HaloHttpClientV2.getInstance(this).sendRequest(
                2001,
                4002,
                isRefresh ? 3001 : 3002,
                5002,
                listRequestTag, entity, ApiConfig.CANG_SERVICES_V3_URL, EntireListBean.class, this);
    }

    private void requestBanner(boolean isRefresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0").add("location", "3").build();
        HaloHttpClientV2.getInstance(this).sendRequest(
                2001,
                4002,
                isRefresh ? 3001 : 3002,
                5002,
                bannerRequestTag, entity, ApiConfig.CANG_BANNER_URL, BannerBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int statusCode, String info, BaseHaloBean bean) {
        super.onSuccess2(tag, statusCode, info, bean);

        switch (tag) {
            case bannerRequestTag:
                if ("1".equals(bean.iRet)) {
                    bannerBean = (BannerBean) bean;
                    requestList("1".equals(bannerBean.requestParamsEntity.paramsMap.get("isRefresh")));
                } else {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), bean.info);
                }
                break;
            case listRequestTag:
                if ("1".equals(bean.iRet)) {
                    listBean = (EntireListBean) bean;
                    // Whether the empty state shows depends on the banner list, not on the list
                    // items that came back.
                    if (bannerBean.data.list.size() == 0) {
                        stateLayout.showEmptyView("", R.drawable.service_ico_defalut, "该地区暂未开通此服务");
                    } else {
                        // The page parameter that was sent tells the two cases apart: "0" means a
                        // refresh, so rows and paging start over.
                        if (listBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                            pageIndex = 1;
                            recyclerView.setLoadingMoreEnabled(true);
                            dataList.clear();
                            if (bannerBean.data.list.size() > 0)
                                dataList.add(new EntireServiceHeaderBean(bannerBean.data.list.get(0)));
                        } else {
                            pageIndex++;
                        }
                        addListItems();
                    }
                } else {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), bean.info);
                }
                break;
        }
    }

    private void addListItems() {
        dataList.addAll(listBean.data.list);
        adapter.notifyDataSetChanged();
    }

    private void registerCityReceiver() {
        if (cityChangeReceiver == null) {
            cityChangeReceiver = new LocalBroadcastReceiver();
            List<String> list = new ArrayList<String>();
            list.clear();
            list.add("halo_housechange_city");
            BroadcastManager.getInstance().registerReceiver(this, list, cityChangeReceiver);
        }
    }

    private void unregisterCityReceiver() {
        if (cityChangeReceiver != null)
            BroadcastManager.getInstance().unregisterReceiver(this, cityChangeReceiver);
    }

    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {

            final String msgAction = intent.getAction();
            // Intents with a null or empty action are ignored.
            if (TextUtils.isEmpty(msgAction)) {
                return;
            }

            if ("halo_housechange_city".equals(msgAction)) {
                // Reloading restarts the banner-then-list chain in refresh mode, which picks up
                // the region code saved for the new city.
                stateLayout.showLoading();
                loadData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initView never registered the receiver.
        unregisterCityReceiver();
    }
}
