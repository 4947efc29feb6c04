/*
 * Shows one category's shared pictures in a two-column grid with pull-to-refresh and load-more,
 * and both are fed by a single request method. The category id travels in the fragment arguments,
 * is read in initView2 before the base setup runs, and goes out with every request. Replies come
 * back to onSuccess2, which reads the page parameter sent with the request to tell a refresh from
 * a next page. getScrollableView hands the list to the hosting activity's scrolling header.
 */
package com.peltebex.halomerchant.sharepics.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseRefreshFragment;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.sharepics.bean.ShareListBean;
import com.peltebex.halomerchant.sharepics.register.SharePicsRegistrar;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 一个分类的分享图片, two to a row; the list is what the share-pics header scrolls on into.
 */
public class SharePicsFragment extends BaseRefreshFragment {

    private static final String EXTRA_CATE_ID = "cate_id";
    private final String requestTag = "request_share_pics_list";
    private String cateId;

    /**
     * The id goes in the arguments Bundle, which Android restores when it recreates the fragment;
     * a constructor field would be lost.
     */
    public static SharePicsFragment newInstance(String cateId) {
        SharePicsFragment fragment = new SharePicsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CATE_ID, cateId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the list field the base class holds; the activity's header asks for it only when it
     * needs the view.
     */
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_smart_pull_to_refresh;
    }

    @Override
    public void initView2() {
        // The category must be known before the first request.
        cateId = getArguments().getString(EXTRA_CATE_ID);
        super.initView2();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        SharePicsRegistrar.register(adapter);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Goes through the non-refresh path, so it asks for page pageIndex + 1 rather than page 0.
        requestPics(false);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefreshData() {
        requestPics(true);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMoreData() {
        requestPics(false);
    }

    /**
     * A refresh asks for page "0"; otherwise the page after pageIndex.
     */
    private void requestPics(boolean isRefresh) {
        // With pageIndex 1, a load-more asks for page 2; cate_id is the argument read in
        // initView2.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("cate_id", cateId)
                .build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, isRefresh ? 3001 : 3002, 5002,
                requestTag, entity, ApiConfig.SHARE_IMAGES_URL, ShareListBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int statusCode, String body, BaseHaloBean data) {
        super.onSuccess2(tag, statusCode, body, data);
        // Replies with any other tag get only the base handling above.
        if (!requestTag.equals(tag)) {
            return;
        }
        // If iRet is not "1", the message is shown, the no-network state replaces the list and
        // pageIndex is left unchanged.
        if (!"1".equals(data.iRet)) {
            ToastUtil.show(HaloMerchantApplication.getInstance(), data.info);
            showNoNetwork();
            return;
        }
        ShareListBean bean = (ShareListBean) data;
        // Page "0" marks a refresh: pageIndex is reset to 1 and the old items are dropped. Any
        // other page adds one, so after a refresh the next loads reach 2, then 3.
        if ("0".equals(bean.requestParamsEntity.paramsMap.get("page"))) {
            pageIndex = 1;
            clearItems();
        } else {
            pageIndex++;
        }
        // A missing body or a total of 0 shows the empty state and stops loading without adding
        // items.
        if (bean.data == null || bean.data.total == 0) {
            showEmpty();
            finishLoading();
            return;
        }
        showContent();
        addItems(bean.data.list);
        // Once the items held reach total, e.g. 40 of 40, refreshing is finished; below it, e.g.
        // 20 of 40, finishLoadMore(false) is called instead.
        if (getItemCount() >= bean.data.total) {
            finishRefreshing();
        } else {
            finishLoadMore(false);
        }
        notifyDataChanged();
    }
}
