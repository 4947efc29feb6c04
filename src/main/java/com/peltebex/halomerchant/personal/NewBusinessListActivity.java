/*
 * Lists new-business entries page by page from the customer endpoint, filtered by a type value
 * that the title-bar button switches between "0" and "1". Each switch or pull-to-refresh reloads
 * from page "0". onSuccess2 reads the page value sent with the request to either reset pageIndex
 * and clear items or advance it. showList appends the entries and stops load-more once the loaded
 * count reaches the server total.
 */
package com.peltebex.halomerchant.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.personal.bean.NewBusinessBean;
import com.peltebex.halomerchant.personal.bean.NewBusinessData;
import com.peltebex.halomerchant.personal.binder.NewBusinessBinder;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

import com.common.log.Logger;

/**
 * 新业务列表
 */
public class NewBusinessListActivity extends HaloBaseRecyclerActivity {
    private static final String REQUEST_KEY = "request_new_business_data";

    /**
     * Sent as the type parameter. "0" pairs with the follow_up_has label that initData sets first.
     */
    private String typeFilter = "0";

    @Override
    public void initParams(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal_newbusiness_list);
    }

    @Override
    public void setupAdapter(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(NewBusinessData.class, new NewBusinessBinder());
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    @Override
    public void initData() {
        super.initData();
        centerTitleView.setText(getString(R.string.new_business_remind));

        rightTitleView.setText(R.string.follow_up_has);
        rightTitleView.setTextColor(getResources().getColor(R.color.app_theme_main_color));
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is both display and state: the switch compares it with literal
                // strings, so it only toggles while the resource texts equal them. "未处理" sets "0"
                // and "已跟进" sets "1", and the label flips to the other option. Any other text
                // leaves the filter unchanged but still refreshes.
                String follow = rightTitleView.getText().toString().trim();
                switch (follow) {
                    case "未处理":
                        typeFilter = "0";
                        rightTitleView.setText(R.string.follow_up_has);
                        break;
                    case "已跟进":
                        typeFilter = "1";
                        rightTitleView.setText(R.string.deal_none);
                        break;
                }
                onRefreshData();
            }
        });
    }

    @Override
    public void onRefreshData() {
        loadList(true);
    }

    @Override
    public void onLoadMoreData() {
        loadList(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        // The first load uses the load-more path, requesting pageIndex + 1 without clearing.
        loadList(false);
    }

    /**
     * 请求新业务列表
     */
    private void loadList(boolean refresh) {

        // Example: after a refresh sets pageIndex to 1, a load more asks for page "2" with the
        // current typeFilter.
        HLRequestParamsEntity args = new HLRequestParamsEntity()
                .add("page", refresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("type", typeFilter);

        HaloHttpClient.getInstance(this).
                sendRequest(2001, 4001
                        , refresh ? 3001 : 3002
                        , 5004, REQUEST_KEY
                        , args, ApiConfig.CUSTOMER_URL, NewBusinessBean.class, this);
    }

    @Override
    public void onSuccess2(final String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onSuccess2(tag, code, msg, baseHaloBean);
        if (REQUEST_KEY.equals(tag)) {
            hideLoading();
            if ("1".equals(baseHaloBean.iRet)) {
                NewBusinessBean bean = (NewBusinessBean) baseHaloBean;
                // 判空
                if (bean.data == null) {
                    return;
                }
                // The page string sent with the request decides between a reset (pageIndex 1,
                // items cleared) and an advance (pageIndex + 1).
                if (baseHaloBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    clearItems();
                } else {
                    pageIndex++;
                }
                showList(bean);
            } else {
                ToastUtil.show(NewBusinessListActivity.this, baseHaloBean.info);
            }
        }
    }

    @Override
    public void onComplete2(final String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        // Only this tag is handled. With items shown, refreshing finishes with a false result;
        // otherwise the base class handles completion.
        switch (tag) {
            case REQUEST_KEY:
                Logger.e("recyclerItemSize" + getItemCount());
                if (getItemCount() > 0) {
                    finishRefreshingWithResult(false);
                } else {
                    super.onComplete2(tag, code, msg, baseHaloBean);
                }
                break;

        }
    }

    private void showList(NewBusinessBean bean) {

        addItems(bean.data.list);
        finishRefreshing();

        // A total of 0 shows the empty-state status and skips the end-of-list check.
        if (bean.data.total == 0) {
            stateLayout.showStatus(0, R.drawable.none_chance, R.string.new_business_none_hint);
        } else {
            // Compares the loaded item count with the server total. For example, total 3 with 3
            // loaded items marks that no more data follows.
            if (getItemCount() >= bean.data.total) {
                finishLoadingMore();
            }
            notifyDataChanged();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code comes from NewBusinessBinder.requestCode. Any return reloads the list
        // from page "0".
        if (requestCode == NewBusinessBinder.requestCode) {
            onRefreshData();
        }
    }
}
