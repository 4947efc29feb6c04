/*
 * Shows the cloud-warehouse goods home as a two-column grid whose first row is a full-width banner
 * built from the response data and whose other rows are goods items. One request fetches page 1
 * with up to 1000 items in a single call, so load-more is disabled and onLoadMoreData is empty.
 * The response comes back through onSuccess2 under REQUEST_TAG, and bindHome rebuilds the list
 * from homeBean. The title-bar icon opens the order list.
 */
package com.peltebex.halomerchant.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.goods.bean.GoodsHomeBean;
import com.peltebex.halomerchant.goods.bean.GoodsHomeData;
import com.peltebex.halomerchant.goods.bean.GoodsHomeItem;
import com.peltebex.halomerchant.goods.adapter.GoodsHomeBannerAdapter;
import com.peltebex.halomerchant.goods.adapter.GoodsHomeItemAdapter;
import com.peltebex.halomerchant.goods.view.GoodsHomeDividerGridItemDecoration;
import com.peltebex.halomerchant.goodsorder.MyOrderActivity;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClientV2;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 云仓 商品首页
 */
public class GoodsHomeActivity extends HaloBaseRecyclerActivity {
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, GoodsHomeActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    private static final String REQUEST_TAG = "requset_wareroom_service";
    /**
     * Set from each successful response and read by bindHome.
     */
    private GoodsHomeBean homeBean;

    @Override
    public void initParams(Bundle bundle) {
        setContentView(R.layout.activity_goods_home);
    }

    @Override
    public void initView() {
        super.initView();
        centerTitleView.setText("云杉供应链");
        rightImageView.setImageResource(R.drawable.ico_my_order);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyOrderActivity.start(GoodsHomeActivity.this, 0);
            }
        });
    }


    @Override
    public void setupContent() {
        super.setupContent();
        refreshLayout.setEnableLoadmore(false);
    }

    /**
     * Two spans per row: position 0, the GoodsHomeData banner that bindHome adds first, takes
     * both, and every later item takes one, e.g. items at positions 1 and 2 share the second row.
     */
    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 2 : 1;
            }
        });
        return gridLayoutManager;
    }

    @Override
    public void setupAdapter(MultiTypeAdapter adapter) {
        adapter.register(GoodsHomeData.class, new GoodsHomeBannerAdapter());
        adapter.register(GoodsHomeItem.class, new GoodsHomeItemAdapter());
    }

    @Override
    public void configureRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new GoodsHomeDividerGridItemDecoration(this));
    }


    /**
     * Pull-to-refresh asks for code 3001, unlike loadData, which uses 3002.
     */
    @Override
    public void onRefreshData() {
        requestHome(true);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        // A reload shows the loading view and requests without the indicator (3002).
        requestHome(false);
    }

    /**
     * The query is fixed: service_type "2", page "1" and per_page "1000", so up to 1000 items
     * arrive in one response.
     */
    private void requestHome(boolean loading) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("service_type", "2")
                .add("page", "1")
                .add("per_page", "1000")
                .build();
        HaloHttpClientV2.getInstance(this).sendRequest(2001, 4001, loading ? 3001 : 3002,
                REQUEST_TAG, params, ApiConfig.CANG_SERVICES_URL, GoodsHomeBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int requestAction, String message, BaseHaloBean baseHaloBean) {
        super.onSuccess2(tag, requestAction, message, baseHaloBean);
        // Only this tag is handled. On failure the server message is toasted and the no-network
        // view is shown.
        if (REQUEST_TAG.equals(tag)) {
            hideLoading();
            if ("1".equals(baseHaloBean.iRet)) {
                homeBean = (GoodsHomeBean) baseHaloBean;
                bindHome();
            } else {
                ToastUtil.showToast(HaloMerchantApplication.getInstance(), baseHaloBean.info);
                showNoNetwork();
            }
        }
    }

    /**
     * Order matters: the data object goes in first so it lands at position 0, which the span
     * lookup widens to the full row, and the goods items follow.
     */
    private void bindHome() {
        hideLoading();
        clearItems();
        addItem(homeBean.data);
        addItems(homeBean.data.list);
        finishRefreshing();
    }

    @Override
    public void onLoadMoreData() {

    }
}
