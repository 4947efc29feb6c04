/*
 * Shows a paged, pull-to-refresh list of article rows for one cid value. newInstance stores the
 * cid in the arguments and initView2 reads it back. loadData, onRefreshData and onLoadMoreData all
 * go through loadPage, which sends the page number, the page size and the cid to the college
 * article endpoint, with this fragment as the callback. onSuccess2 keeps only replies with its own
 * tag and sets pageIndex from the page parameter echoed on the bean. It then hands the bean to
 * updateList, which appends the rows after a leading placeholder and calls finishRefreshing once
 * the row count covers the total.
 */
package com.peltebex.halomerchant.homepage.fragment.fragment;

import android.os.Bundle;
import android.view.View;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.homepage.fragment.binder.CollegeHomeItemBinder;
import com.peltebex.halomerchant.homepage.fragment.binder.EmptyPlaceholderBinder;
import com.peltebex.halomerchant.homepage.fragment.bean.CollegeHomeBean;
import com.peltebex.halomerchant.homepage.fragment.bean.CollegeHomeItem;
import com.peltebex.halomerchant.homepage.fragment.bean.EmptyPlaceholderItem;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 商学院
 */
public class CollegeListFragment extends BaseListFragment {

    /**
     * Latest successful reply; updateList reads its list and total, so it must be set before
     * updateList runs.
     */
    private CollegeHomeBean response;
    /**
     * Sent with every request and matched in onSuccess2, so replies with other tags that reach
     * this callback are ignored here.
     */
    private final String requestTag = "request_college_list";
    private String cid;

    /**
     * The cid travels in the arguments bundle and is read back in initView2, which must run before
     * the first loadPage.
     */
    public static CollegeListFragment newInstance(String cidx) {
        CollegeListFragment fragment = new CollegeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid", cidx);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getContentView() {
        return recyclerView;
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        adapter.register(CollegeHomeItem.class, new CollegeHomeItemBinder());
        adapter.register(EmptyPlaceholderItem.class, new EmptyPlaceholderBinder());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_smart_pull_to_refresh;
    }

    @Override
    public void onRefreshData() {
        loadPage(true);
    }

    @Override
    public void onLoadMoreData() {
        loadPage(false);
    }

    @Override
    public void initView2() {
        super.initView2();
        cid = getArguments().getString("cid");
    }

    @Override
    public void loadData() {
        super.loadData();
        // The first load goes through the load-more path, so it asks for the page after the
        // current pageIndex rather than page "0".
        showContent();
        loadPage(false);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void updateData(Object obj) {

    }

    /**
     * refresh: true asks for page "0", false asks for pageIndex + 1.
     */
    private void loadPage(boolean refresh) {
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity().add("page", refresh ? "0" : String.valueOf(pageIndex + 1)).add("per_page", "" + pageSize).add("cid", cid).build();
        // The third code is 3001 for a refresh and 3002 for a load-more, and the other codes are
        // the same for both. The reply is parsed into CollegeHomeBean and delivered back to this
        // fragment.
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, refresh ? 3001 : 3002, 5002, requestTag, requestParams, ApiConfig.COLLEGE_ARTICLE_URL, CollegeHomeBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int statusCode, String content, BaseHaloBean data) {
        super.onSuccess2(tag, statusCode, content, data);
        if (requestTag.equals(tag)) {
            // The list shows again before iRet is checked; a failure then shows the no-network view.
            showContent();
            if ("1".equals(data.iRet)) {
                response = (CollegeHomeBean) data;
                // The page value comes from the request params the bean carries, so this branch
                // follows what was asked for. Example: a refresh asks for "0" and sets pageIndex
                // to 1, and the next load-more then asks for "2" and moves pageIndex to 2.
                if (response.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    // Clearing also drops the placeholder; updateList puts it back because the
                    // count is then zero.
                    clearItems();
                } else {
                    pageIndex++;
                }
                updateList();
            } else {
                ToastUtil.show(HaloMerchantApplication.getInstance(), data.info);
                // Any other iRet keeps the current rows and pageIndex, shows data.info as a toast,
                // then switches to the no-network view.
                showNoNetwork();
            }
        }
    }

    private void updateList() {
        // the placeholder item takes the first position, hence total + 1 below
        if (getItemCount() == 0) {
            addItem(new EmptyPlaceholderItem());
        }
        addItems(response.data.list);
        finishLoading();
        // Example: a total of 25 arriving as 10, 10 and 5 items gives counts of 11, 21 and 26, and
        // only 26 reaches 25 + 1. With a total of 0, the placeholder alone meets 0 + 1.
        if (getItemCount() >= response.data.total + 1) {
            finishRefreshing();
        }
        notifyDataChanged();
    }
}
