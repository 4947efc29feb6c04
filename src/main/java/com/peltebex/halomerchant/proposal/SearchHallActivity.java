/*
 * Lists the banquet halls of one hotel in a paged pull-to-refresh list and returns the tapped hall
 * to the caller with result code 1 under "hall". The caller starts it for result with the hotel
 * id, which goes into the request URL, and the hotel name, which each row shows as a subtitle.
 * Refresh asks for page "0" and load-more asks for pageIndex + 1. onSuccess2 reads the page value
 * echoed in the response to decide whether to replace the list or append to it.
 */
package com.peltebex.halomerchant.proposal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.proposal.adapter.HallItemViewBinder;
import com.peltebex.halomerchant.proposal.bean.HallListBean;
import com.peltebex.halomerchant.proposal.bean.HallListItem;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

public class SearchHallActivity extends HaloBaseRecyclerActivity {

    private static final String REQUEST_SEARCH_HALL_TAG = "request_search_hall";
    private String hotelId;
    private String hotelName;

    public static void start(Activity activity, String hotelid, String hotelname) {
        // 启动该界面的intent
        Intent intent = new Intent(activity, SearchHallActivity.class);
        intent.putExtra("hotel_id", hotelid);
        intent.putExtra("hotel_name", hotelname);
        // The caller's onActivityResult sees request code 2.
        activity.startActivityForResult(intent, 2);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);//打开Activity的动画
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_base_smart_pull_to_refresh);//设置布局
    }


    @Override
    public void initView() {
        super.initView();
        centerTitleView.setText("选择宴会厅");
        Intent intent = getIntent();
        hotelId = intent.getStringExtra("hotel_id");
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void loadData() {
        super.loadData();
        hideLoading();
        // The first load goes through the load-more path, so it asks for page pageIndex + 1 rather
        // than "0".
        requestHallList(false);
    }

    @Override
    public void setupAdapter(MultiTypeAdapter adapter) {
        Intent intent = getIntent();
        hotelName = intent.getStringExtra("hotel_name");
        HallItemViewBinder hallItemViewBinder = new HallItemViewBinder();
        hallItemViewBinder.setSubtitle(hotelName);
        hallItemViewBinder.setListener(new HallItemViewBinder.OnHallClickListener() {
            @Override
            public void onClick(HallListItem item) {
                Intent intent = new Intent();
                intent.putExtra("hall", item);
                // Result code 1 with the chosen HallListItem under "hall" is what the caller
                // reads.
                setResult(1, intent);
                finish();
            }
        });
        adapter.register(HallListItem.class, hallItemViewBinder);
    }

    @Override
    public void onRefreshData() {
        requestHallList(true);
    }

    @Override
    public void onLoadMoreData() {
        requestHallList(false);
    }

    private void requestHallList(boolean isRefresh) {
        // The URL gets the hotel id and then "hall". The page is "0" on refresh, otherwise
        // pageIndex + 1; with pageIndex 2 it asks for "3".
        HLRequestParamsEntity requestBody = new HLRequestParamsEntity()
                .addUrlPart("id", hotelId)
                .addUrlPart("hall")
                .add("page", isRefresh ? "0" : "" + (pageIndex + 1))
                .add("per_page", "" + pageSize)
                .build();
        HaloHttpClient.getInstance(this)
                .sendRequest(2001, 4001, REQUEST_SEARCH_HALL_TAG, requestBody, ApiConfig.HOTEL_LIST_URL, HallListBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int statusCode, String info, BaseHaloBean response) {
        super.onSuccess2(tag, statusCode, info, response);
        switch (tag) {
            case REQUEST_SEARCH_HALL_TAG:
                hideLoading();
                if ("1".equals(response.iRet)) {
                    HallListBean body = (HallListBean) response;
                    // A page-"0" reply resets pageIndex to 1 and clears the old rows, so the next
                    // load-more asks for "2". Any other reply appends its rows and moves pageIndex
                    // on by one.
                    if (body.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    addItems(body.data.hall);
                    finishRefreshing();
                    // The empty view appears only when the first page comes back with no halls.
                    if (body.data.hall.size() == 0 && pageIndex == 1) {
                        stateLayout.showEmpty("", R.drawable.none_hotel, "");
                    } else {
                        if (getItemCount() >= body.data.hall.size()) {
                            finishLoadingMore();
                        }
                        notifyDataChanged();
                    }
                } else {
                    // On a non-success iRet, the server's info is shown as a toast and the
                    // no-network view is displayed.
                    ToastUtil.show(HaloMerchantApplication.getInstance(), response.info);
                    showNoNetwork();
                }
                break;
        }
    }

}
