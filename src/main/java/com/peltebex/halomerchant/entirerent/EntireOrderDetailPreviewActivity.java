/*
 * Shows a leased order's package detail as a read-only, expandable list. start passes the order id
 * as extra "id", setupContent reads it, and loadData requests the detail. onSuccess2 hands the
 * response to fillDetailList, which recomputes the total price, builds header and type rows in the
 * shared dataList, and expands the first type of each group. Tapping a type row inserts or removes
 * that type's goods rows through expandType and collapseType. The adapter is then refreshed.
 * Counts and checks can't be changed here, because every goods item gets canCheck = false and the
 * edit callbacks are empty.
 */
package com.peltebex.halomerchant.entirerent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseXRPullToRefreshActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.entirerent.bean.EntireDetailBean;
import com.peltebex.halomerchant.entirerent.bean.EntireDetailChooseTypeItem;
import com.peltebex.halomerchant.entirerent.bean.EntireDetailGoodsItem;
import com.peltebex.halomerchant.entirerent.bean.EntireDetailTypeItem;
import com.peltebex.halomerchant.entirerent.registry.EntireDetailRegistrar;
import com.peltebex.halomerchant.goods.GoodsDetailActivity;
import com.peltebex.halomerchant.view.QuantitySelector;

import java.math.BigDecimal;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

/**
 * 成品租赁 - 订单详情（预览）
 */
public class EntireOrderDetailPreviewActivity extends HaloBaseXRPullToRefreshActivity {

    /**
     * Names the detail request, and is the case label that onSuccess2 matches to recognise its
     * response.
     */
    private final String requestTag = "request_entire_detail";
    private String orderId;
    /**
     * Set only from a successful detail response, and read by fillDetailList right after it is
     * assigned.
     */
    private EntireDetailBean detailBean; // 分套餐详细数据

    /**
     * The "id" extra written here is the same key that setupContent reads back into orderId.
     */
    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, EntireOrderDetailPreviewActivity.class);
        intent.putExtra("id", orderId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_custom_pull_to_refresh);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // The rows are a single vertical list: header rows, type rows, and goods rows that are
        // inserted below their type.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        return llm;
    }

    @Override
    public void initView() {
        super.initView();
        // Only type toggles and goods detail clicks do anything here. The count change, check
        // click and count click callbacks are empty, and every goods item gets canCheck = false.
        EntireDetailRegistrar.registerWithoutHeader(adapter, this, new EntireDetailListener() {
            @Override
            public void onTypeItemClick(EntireDetailTypeItem typeItem) {
                if (typeItem.open) {
                    collapseType(typeItem);
                } else {
                    expandType(typeItem);
                }
                // Rows were inserted into or removed from dataList, so the whole adapter is
                // refreshed instead of a single position.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGoodsNumChanged() {
            }

            @Override
            public void onGoodsCheckClick(EntireDetailGoodsItem goodsItem) {
            }

            @Override
            public void onGoodsNumClick(QuantitySelector quantitySelector, EntireDetailGoodsItem goodsItem) {
            }

            @Override
            public void onGoodsDetailClick(String productId, String goodsName) {
                GoodsDetailActivity.start(EntireOrderDetailPreviewActivity.this, productId, goodsName, "1");
            }
        });
        // The adapter is attached only after its row binders are registered. Pull-to-refresh and
        // load-more are both off, so the list is filled only by the request that loadData starts.
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void setupContent() {
        super.setupContent();
        // requestDetail puts orderId into the URL, so the id has to be read here before loadData
        // sends the request.
        orderId = getIntent().getStringExtra("id");
        centerTitleView.setText("订单详情");
    }

    @Override
    public void loadData() {
        super.loadData();
        requestDetail(true);
    }

    private void requestDetail(boolean isRefresh) {
        // The order id goes into the URL path as the "id" part, not as a form field.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart("id", orderId)
                .build();
        // Only this argument depends on isRefresh, and the only caller shown passes true.
        HaloHttpClient.getInstance(this).sendRequest(
                2001,
                4002,
                isRefresh ? 3001 : 3002,
                5002,
                requestTag,
                params,
                ApiConfig.CANG_GROUP_LEASE_LIST_URL,
                EntireDetailBean.class,
                this
        );
    }

    @Override
    public void onSuccess2(String tag, int statusCode, String result, BaseHaloBean baseBean) {
        super.onSuccess2(tag, statusCode, result, baseBean);
        switch (tag) {
            case requestTag:
                // Only iRet "1" replaces the list. Any other value shows the server's info text
                // and leaves the current rows as they are.
                if ("1".equals(baseBean.iRet)) {
                    detailBean = (EntireDetailBean) baseBean;
                    // The list is cleared before it is filled, so a repeated response doesn't
                    // stack a second copy of the rows.
                    dataList.clear();
                    fillDetailList();
                } else {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), baseBean.info);
                }
                break;
        }
    }

    /**
     * 计算总价并填充列表
     */
    private void fillDetailList() {
        // The sum is built with BigDecimal so that prices add up exactly. For example, a price of
        // 12.5 times 2 gives 25.0, and adding 3 times 4 then gives 37.0.
        BigDecimal total = new BigDecimal(0);
        for (EntireDetailTypeItem typeItem : detailBean.data.typeItems) {
            for (EntireDetailGoodsItem item : typeItem.item) {
                item.canCheck = false;
                // BigDecimal用于计算价格
                BigDecimal itemPrice = new BigDecimal(item.price);
                BigDecimal itemNum = new BigDecimal(item.num);
                total = total.add(itemPrice.multiply(itemNum));
            }
        }
        for (EntireDetailTypeItem typeItem : detailBean.data.optionalItems) {
            for (EntireDetailGoodsItem item : typeItem.item) {
                item.canCheck = false;
                // For optional items, num is copied into goodsNum first, and the total then uses
                // goodsNum. Required items are multiplied by num directly.
                item.goodsNum = item.num;
                BigDecimal itemPrice = new BigDecimal(item.price);
                BigDecimal itemNum = new BigDecimal(item.goodsNum);
                total = total.add(itemPrice.multiply(itemNum));
            }
        }
        // The header price is overwritten with the recomputed sum, so whatever price the server
        // sent is not shown.
        detailBean.data.header.price = total.toString(); // 重新计算总价
        // Row order is header 0, then the type items of data.typeItems, then header 1, then the
        // type items of data.optionalItems. Goods rows exist only while their type is expanded.
        dataList.add(new EntireDetailChooseTypeItem(0, false));
        dataList.addAll(detailBean.data.typeItems);
        dataList.add(new EntireDetailChooseTypeItem(1, false));
        dataList.addAll(detailBean.data.optionalItems);
        // 默认展开第一条数据
        if (detailBean.data.typeItems.size() > 0) expandType(detailBean.data.typeItems.get(0));
        if (detailBean.data.optionalItems.size() > 0) expandType(detailBean.data.optionalItems.get(0));
        adapter.notifyDataSetChanged();
    }

    /**
     * 展开分段
     */
    private void expandType(EntireDetailTypeItem typeItem) {
        // Precondition: typeItem must already be a row in dataList. Its goods rows are inserted
        // directly after it, in the order of typeItem.item.
        int pos = dataList.indexOf(typeItem);
        dataList.addAll(pos + 1, typeItem.item);
        typeItem.open = true;
    }

    /**
     * 合并分段
     */
    private void collapseType(EntireDetailTypeItem typeItem) {
        // The goods rows are removed by equality, wherever they sit in the list, and the type row
        // itself stays.
        dataList.removeAll(typeItem.item);
        typeItem.open = false;
    }
}
