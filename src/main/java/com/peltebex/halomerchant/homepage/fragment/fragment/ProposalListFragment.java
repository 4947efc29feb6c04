/*
 * Shows a paged, pull-to-refresh list of ProposalHomeItem rows for one sort value. newInstance
 * stores the value in the arguments and initView2 reads it into sortType. The first load,
 * pull-to-refresh and load-more all go through loadPage, which asks the goods endpoint for that
 * page with the sort value and is_proposal set to "1". onSuccess2 keeps only replies with its own
 * tag, sets pageIndex from the echoed page parameter and hands the bean to updateList. updateList
 * either shows a no-data state or appends the rows, with no placeholder.
 */
package com.peltebex.halomerchant.homepage.fragment.fragment;

import android.os.Bundle;
import android.view.View;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.homepage.fragment.binder.ProposalItemBinder;
import com.peltebex.halomerchant.homepage.fragment.bean.ProposalHomeBean;
import com.peltebex.halomerchant.homepage.fragment.bean.ProposalHomeItem;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

public class ProposalListFragment extends BaseListFragment {

    /**
     * Values for the sort request parameter; newInstance takes the one that loadPage later sends.
     */
    public static final String SORT_NEW = "new";
    public static final String SORT_HOT = "hot";
    public static final String SORT_COMMON = "common";
    public static final String SORT_BUILD_TIME = "build_time";

    private String sortType;
    /**
     * Latest successful reply, read by updateList for its total and list.
     */
    private ProposalHomeBean response;
    private final String requestTag = "request_proposal_list";

    public static ProposalListFragment newInstance(String type) {
        ProposalListFragment fragment = new ProposalListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getContentView() {
        return recyclerView;
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        adapter.register(ProposalHomeItem.class, new ProposalItemBinder());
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
        sortType = getArguments().getString("type");
    }

    @Override
    public void loadData() {
        super.loadData();
        // Unlike the college list, this first load does not call showContent first; it asks for
        // the page after pageIndex.
        loadPage(false);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void updateData(Object obj) {
    }

    private void loadPage(boolean refresh) {
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity().add("page", refresh ? "0" : String.valueOf(pageIndex + 1)).add("per_page", "" + pageSize).add("sort", sortType).add("is_proposal", "1").build();
        // As in CollegeListFragment, the third code is 3001 for a refresh and 3002 for a
        // load-more, and replies come back through onSuccess2.
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, refresh ? 3001 : 3002, 5002, requestTag, requestParams, ApiConfig.GOODS_V2_URL, ProposalHomeBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int statusCode, String content, BaseHaloBean data) {
        super.onSuccess2(tag, statusCode, content, data);
        if (requestTag.equals(tag)) {
            // The list shows again before iRet is checked; a failure then shows the no-network view.
            showContent();
            if ("1".equals(data.iRet)) {
                response = (ProposalHomeBean) data;
                // Read from the params echoed back on the bean: "0" marks a refresh, which resets
                // pageIndex to 1 after clearing the rows, and any other page adds one to
                // pageIndex.
                if (response.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    clearItems();
                } else {
                    pageIndex++;
                }
                updateList();
            } else {
                // Any other iRet keeps the rows and pageIndex, shows data.info as a toast, then
                // switches to the no-network view.
                ToastUtil.show(HaloMerchantApplication.getInstance(), data.info);
                showNoNetwork();
            }
        }
    }

    private void updateList() {
        // A total of zero shows the no-data image and text in stateLayout and appends nothing,
        // without calling notifyDataChanged.
        if (response.data.total == 0) {
            stateLayout.showState(0, R.drawable.morepicture_nodata, R.string.no_more_pic);
            finishLoading();
        } else {
            addItems(response.data.list);
            finishLoading();
            // There is no placeholder here, so the count is compared with total directly. Example:
            // a total of 12 in pages of 10 and 2 gives counts of 10 then 12, and 12 reaches 12.
            if (getItemCount() >= response.data.total) {
                finishRefreshing();
            }
            notifyDataChanged();
        }
    }
}
