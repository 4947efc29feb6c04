/*
 * Shows one whole-rent package, chosen by the "id" intent extra, as a flat list of rows. The rows
 * are a header, two dividers, type rows and the goods rows of each open type, and a total price is
 * kept up to date as optional goods are checked, recounted or selected all at once. loadData and
 * pull-to-refresh call requestDetail, whose response reaches onSuccess2 and then bindData, which
 * rebuilds dataList and computes the first total. Every listener callback edits items inside the
 * shared detailBean, then recomputes the total and redraws the whole adapter. The submit button
 * turns the checked optional goods into JSON and opens WriteEntireOrderInfoActivity; detailBean
 * stays null until the first successful response.
 */
package com.peltebex.halomerchant.entirerent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peltebex.app.pulltorefresh.xrecyclerview.XRecyclerView;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseXRPullToRefreshActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.entirerent.bean.EntireDetailBean;
import com.peltebex.halomerchant.entirerent.bean.EntireDetailChooseTypeItem;
import com.peltebex.halomerchant.entirerent.bean.EntireDetailGoodsItem;
import com.peltebex.halomerchant.entirerent.bean.EntireDetailTypeItem;
import com.peltebex.halomerchant.entirerent.bean.ThreeStringBean;
import com.peltebex.halomerchant.entirerent.registry.EntireDetailRegistrar;
import com.peltebex.halomerchant.goods.GoodsDetailActivity;
import com.peltebex.halomerchant.goods.GoodsViewHelper;
import com.peltebex.halomerchant.goods.dialog.EditGoodsNumDialog;
import com.peltebex.halomerchant.view.QuantitySelector;

import java.math.BigDecimal;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.util.convert.ConvertUtil;

/**
 * Screen for one whole-rent package. The total counts every goods item under data.typeItems at its num,
 * plus only the checked items under data.optionalItems at their goodsNum.
 */
public class EntireDetailActivity extends HaloBaseXRPullToRefreshActivity {

    /**
     * Read from the intent in initView and sent as the "id" URL part, so requestDetail only has a
     * real id after initView has run.
     */
    private String entireId;

    private TextView priceView;
    private ImageView checkAllIcon;
    /**
     * Latest successful detail response; its data lists are the same objects placed in dataList,
     * so flags changed on them show up directly in the rows.
     */
    private EntireDetailBean detailBean;

    /**
     * Kept as a field so the submit callback can dismiss the dialog it belongs to; each
     * showNumberDialog call replaces it.
     */
    private EditGoodsNumDialog numberDialog;

    /**
     * Mirrors the select-all icon and decides which branch toggleCheckAll takes.
     */
    private boolean allChecked = false;

    /**
     * A final String with a literal value is a constant expression, which lets it serve as a case
     * label in onSuccess2.
     */
    private final String requestTag = "request_entire_detail";

    /**
     * The extra key "id" must match the key read with getStringExtra in initView.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, EntireDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_entire_detail);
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

        entireId = getIntent().getStringExtra("id");
        centerTitleView.setText("选择整租内容");
        ViewUtil.findView(rootView, R.id.tv_submit).setOnClickListener(this);

        priceView = (TextView) findViewById(R.id.tv_price);

        checkAllIcon = (ImageView) findViewById(R.id.iv_check);
        // Clicks before the first successful load do nothing, because toggleCheckAll reads
        // detailBean.data.
        checkAllIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detailBean != null) {
                    toggleCheckAll();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Registers the row types and the header with the adapter, and routes row clicks back
        // through this listener.
        EntireDetailRegistrar.registerWithHeader(adapter, this, new EntireDetailListener() {
            @Override
            public void onGoodsDetailClick(String id, String name) {
                GoodsDetailActivity.start(EntireDetailActivity.this, id, name, "1");
            }

            @Override
            public void onGoodsNumClick(QuantitySelector selector, EntireDetailGoodsItem item) {
                showNumberDialog(selector, item);
            }

            @Override
            public void onGoodsCheckClick(EntireDetailGoodsItem item) {
                // After the flip, select-all is recomputed from the items, so unchecking any one
                // clears it and checking the last unchecked one sets it.
                item.ischecked = !item.ischecked;
                refreshCheckAllState();
                updateTotalPrice();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTypeItemClick(EntireDetailTypeItem item) {
                // The open flag decides whether the type's goods rows are removed from dataList or
                // inserted after the type row.
                if (item.open) {
                    collapseType(item);
                } else {
                    expandType(item);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGoodsNumChanged() {
                updateTotalPrice();
                adapter.notifyDataSetChanged();
            }
        });

        recyclerView.setAdapter(adapter);
        // Pull-to-refresh reloads the whole detail; load-more is turned off below, so onLoadMore
        // is left empty.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestDetail(true);
            }

            @Override
            public void onLoadMore() {

            }
        });
        recyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void setupContent() {
        super.setupContent();
    }

    @Override
    public void loadData() {
        super.loadData();
        // The first load uses refresh mode, the same as pull-to-refresh.
        requestDetail(true);
    }

    private void showNumberDialog(QuantitySelector selector, final EntireDetailGoodsItem item) {
        numberDialog = new EditGoodsNumDialog(this, selector, new EditGoodsNumDialog.NumInputListener() {
            @Override
            public void onNumSubmit(String num) {
                // The typed text is parsed into goodsNum, the count used for optional items in the
                // total and on submit; num keeps the server value.
                item.goodsNum = ConvertUtil.parseInt(num);
                numberDialog.dismissDialog();
                updateTotalPrice();
                adapter.notifyDataSetChanged();
            }
        });
        numberDialog.showDialog(300, true, false, -1, false, -1, true);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_submit:
                // Submitting before any detail has loaded does nothing.
                if (detailBean == null)
                    break;
                ArrayList<ThreeStringBean> list = new ArrayList<>();
                // Each checked data.optionalItems goods item is sent with its type's service_type, its goodsNum as
                // text and its id.
                for (EntireDetailTypeItem item : detailBean.data.optionalItems) {
                    for (EntireDetailGoodsItem goodsItem : item.item) {
                        if (goodsItem.ischecked)
                            list.add(new ThreeStringBean(item.service_type, "" + goodsItem.goodsNum, goodsItem.id));
                    }
                }
                // Example: a checked optional item with goodsNum 3 is sent as a ThreeStringBean
                // holding its type's service_type, "3" and its id, inside a JSON array.
                WriteEntireOrderInfoActivity.start(this, detailBean.data.header.id, new Gson().toJson(list));
                break;
        }
    }

    private void requestDetail(boolean isRefresh) {
        // The request carries only the package id, and the response comes back to onSuccess2 under
        // requestTag.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", entireId)
                .build();
        // Only the third code depends on isRefresh, and both callers here pass true.
        HaloHttpClient.getInstance(this).sendRequest(
                2001,
                4002,
                isRefresh ? 3001 : 3002,
                5002,
                requestTag, entity, ApiConfig.CANG_GROUP_LEASE_LIST_URL, EntireDetailBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int statusCode, String info, BaseHaloBean bean) {
        super.onSuccess2(tag, statusCode, info, bean);

        switch (tag) {
            case requestTag:
                // Only iRet "1" replaces the data; any other value shows bean.info as a toast and
                // leaves the current rows as they are.
                if ("1".equals(bean.iRet)) {
                    detailBean = (EntireDetailBean) bean;
                    // Cleared first because bindData only appends, and expandType finds its type
                    // with indexOf, so leftover rows would be duplicated.
                    dataList.clear();
                    bindData();
                } else {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), bean.info);
                }
                break;
        }
    }

    /**
     * Row order is header, choose-type divider 0, data.typeItems types, divider 1, then data.optionalItems types. All
     * rows must be added before expandType runs, because it inserts goods at indexOf(type) + 1.
     */
    private void bindData() {
        dataList.add(detailBean.data.header);
        dataList.add(new EntireDetailChooseTypeItem(0));
        dataList.addAll(detailBean.data.typeItems);
        dataList.add(new EntireDetailChooseTypeItem(1));
        dataList.addAll(detailBean.data.optionalItems);

        // Only the first type of each group starts open; the size checks keep get(0) from throwing
        // on an empty group.
        if (detailBean.data.typeItems.size() > 0)
            expandType(detailBean.data.typeItems.get(0));
        if (detailBean.data.optionalItems.size() > 0)
            expandType(detailBean.data.optionalItems.get(0));

        // Example: a data.typeItems item with price 12.5 and num 2 adds 25.0, and a checked data.optionalItems item
        // with price 3 and goodsNum 4 adds 12, giving "37.0".
        BigDecimal price = new BigDecimal(0);
        for (EntireDetailTypeItem typeItem : detailBean.data.typeItems) {
            if (typeItem.item.size() > 0) {
                // The last goods row of each type gets lineType 0, and the type row gets 2 when
                // open and 0 when closed. After the loop, the last data.typeItems type and its last goods
                // row are set to 2.
                typeItem.item.get(typeItem.item.size()-1).lineType = 0;
            }
            if (typeItem.open){
                typeItem.lineType = 2;
            }else {
                typeItem.lineType = 0;
            }
            for (EntireDetailGoodsItem goodsItem : typeItem.item) {
                // Items under data.typeItems can never be toggled and always count in the total.
                goodsItem.canCheck = false;
                price = price.add(new BigDecimal(goodsItem.price).multiply(new BigDecimal(goodsItem.num)));
            }
        }

        if (detailBean.data.typeItems.size() > 0) {
            // This runs after the loop, so the last data.typeItems type ends with lineType 2
            // whether it is open or closed.
            detailBean.data.typeItems.get(detailBean.data.typeItems.size() - 1).lineType = 2;

            if (detailBean.data.typeItems.get(detailBean.data.typeItems.size() - 1).item.size() > 0) {
                detailBean.data.typeItems.get(detailBean.data.typeItems.size() - 1).item.get(detailBean.data.typeItems.get(detailBean.data.typeItems.size() - 1).item.size() - 1).lineType = 2;
            }
        }

        for (EntireDetailTypeItem typeItem : detailBean.data.optionalItems) {
            if (typeItem.item.size() > 0) {
                typeItem.item.get(typeItem.item.size()-1).lineType = 0;
            }
            if (typeItem.open){
                typeItem.lineType = 2;
            }else {
                typeItem.lineType = 0;
            }
            for (EntireDetailGoodsItem goodsItem : typeItem.item) {
                goodsItem.canCheck = true;
                // goodsNum is reset to the server num on every bind, so counts edited in the
                // dialog are replaced on refresh.
                goodsItem.goodsNum = goodsItem.num;
                if (goodsItem.ischecked)
                    price = price.add(new BigDecimal(goodsItem.price).multiply(new BigDecimal(goodsItem.goodsNum)));
            }
        }

        // The total is stored on the header so the header row can show the same value as the
        // bottom price view.
        detailBean.data.header.price = price.toString();
        priceView.setText("¥" + price.toString());

        // Select-all starts off after each load, whatever ischecked values the response holds.
        allChecked = false;
        GoodsViewHelper.setCheckIcon(checkAllIcon, allChecked);
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses the same rule as bindData, stores the total on data.header.price and shows it with a ¥
     * prefix.
     */
    public String updateTotalPrice() {
        // The total is rebuilt from every item on each call rather than adjusted for a single
        // change; callers still redraw the adapter themselves.
        BigDecimal price = new BigDecimal(0);
        for (EntireDetailTypeItem item : detailBean.data.typeItems) {
            for (EntireDetailGoodsItem goodsItem : item.item) {
                price = price.add(new BigDecimal(goodsItem.price).multiply(new BigDecimal(goodsItem.num)));
            }
        }
        for (EntireDetailTypeItem item : detailBean.data.optionalItems) {
            for (EntireDetailGoodsItem goodsItem : item.item) {
                if (goodsItem.ischecked)
                    price = price.add(new BigDecimal(goodsItem.price).multiply(new BigDecimal(goodsItem.goodsNum)));
            }
        }
        detailBean.data.header.price = price.toString();
        priceView.setText("¥" + price.toString());
        return price.toString();
    }

    /**
     * Select-all covers only data.optionalItems items. It flips the stored allChecked flag instead of reading
     * the items.
     */
    private void toggleCheckAll() {
        // When select-all is on, every optional item is cleared; otherwise every optional item is
        // set; either way the total and the icon follow.
        if (allChecked) {
            for (EntireDetailTypeItem item : detailBean.data.optionalItems) {
                for (EntireDetailGoodsItem goodsItem : item.item) {
                    goodsItem.ischecked = false;
                }
            }
            allChecked = false;
        } else {
            for (EntireDetailTypeItem item : detailBean.data.optionalItems) {
                for (EntireDetailGoodsItem goodsItem : item.item) {
                    if (!goodsItem.ischecked)
                        goodsItem.ischecked = true;
                }
            }
            allChecked = true;
        }
        updateTotalPrice();
        GoodsViewHelper.setCheckIcon(checkAllIcon, allChecked);
    }

    /**
     * Stops at the first unchecked data.optionalItems item. With no data.optionalItems items it reports all checked.
     */
    private boolean refreshCheckAllState() {
        for (EntireDetailTypeItem item : detailBean.data.optionalItems) {
            for (EntireDetailGoodsItem goodsItem : item.item) {
                if (!goodsItem.ischecked) {
                    allChecked = false;
                    GoodsViewHelper.setCheckIcon(checkAllIcon, allChecked);
                    return false;
                }
            }
        }
        allChecked = true;
        GoodsViewHelper.setCheckIcon(checkAllIcon, allChecked);
        return true;
    }

    private void expandType(EntireDetailTypeItem item) {
        // The goods go straight after their type row; if the type is not in dataList, indexOf
        // returns -1 and they go to index 0.
        int itemIndex = dataList.indexOf(item) + 1;
        dataList.addAll(itemIndex, item.item);
        item.open = true;
    }

    private void collapseType(EntireDetailTypeItem item) {
        // Removes every dataList element equal to any goods item of this type, wherever it sits.
        dataList.removeAll(item.item);
        item.open = false;
    }
}
