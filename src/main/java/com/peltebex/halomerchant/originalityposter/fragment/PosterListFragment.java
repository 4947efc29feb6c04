/*
 * Shows one category's posters in a two-column grid with pull-to-refresh and load-more, fetched
 * page by page from the server. newInstance stores the category id and user info in the arguments
 * Bundle, onAttach reads them back, and registerItemTypes hands them to PosterBinder. Initial
 * load, refresh and load-more all go through loadPosters. onSuccess2 reads the page value echoed
 * in the request to decide between resetting and appending, and onComplete2 keeps loaded items
 * visible when a later request fails.
 */
package com.peltebex.halomerchant.originalityposter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseRefreshFragment;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.decoration.GridSpacingItemDecoration;
import com.peltebex.halomerchant.originalityposter.fragment.binder.PosterBinder;
import com.peltebex.halomerchant.originalityposter.fragment.binder.PosterItem;
import com.peltebex.halomerchant.originalityposter.fragment.binder.PosterListBean;
import com.peltebex.halomerchant.originalityposter.fragment.binder.PosterListBeanData;
import com.peltebex.halomerchant.setting.bean.GetUserInfoBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 创意海报列表
 */
public class PosterListFragment extends BaseRefreshFragment {

    /**
     * Routes responses in both onSuccess2 and onComplete2, so the same constant must be used when
     * sending.
     */
    private static final String POSTER_LIST_REQUEST_TAG = "request_poster_list_data";

    /**
     * Bundle keys shared by newInstance when writing and onAttach when reading.
     */
    private static final String CATE_ID_KEY = "cate_id";
    private static final String USER_INFO_KEY = "get_user_info";

    // 参数
    private String cateId; // 分类的id
    /**
     * Both stay null without arguments; a null cateId is then sent as the text "null", because ""
     * + null concatenates to that string.
     */
    private GetUserInfoBean userInfo; // 用户信息


    /**
     * User info goes into the Bundle as a Serializable, so GetUserInfoBean must be serializable
     * for putSerializable to accept it.
     */
    public static PosterListFragment newInstance(String cateId, GetUserInfoBean userInfo) {
        PosterListFragment fragment = new PosterListFragment();
        Bundle args = new Bundle();
        args.putString(CATE_ID_KEY, cateId);
        args.putSerializable(USER_INFO_KEY, userInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            this.cateId = getArguments().getString(CATE_ID_KEY);
            this.userInfo = (GetUserInfoBean) getArguments().getSerializable(USER_INFO_KEY);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_smart_pull_to_refresh;
    }

    @Override
    public void initView2() {
        super.initView2();
    }


    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // The span count 2 must match the span count given to GridSpacingItemDecoration below.
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        // The binder keeps the values passed here, so cateId and userInfo must already be read
        // from the arguments when this runs.
        adapter.register(PosterItem.class, new PosterBinder().setParams(cateId, userInfo));
    }

    @Override
    public void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);
        int spacing = DensityUtil.dp2px(getActivity(), 16.0f);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, true));
    }

    @Override
    public void onRefreshData() {
        // A refresh asks for page "0", which onSuccess2 treats as the signal to clear the list.
        loadPosters(true);
    }

    @Override
    public void onLoadMoreData() {
        loadPosters(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        showContent();
        // The first load passes false, so it requests pageIndex + 1 and appends instead of
        // clearing.
        loadPosters(false);
    }

    /**
     * With isClean the page is "0"; otherwise it is pageIndex + 1, so pageIndex 2 requests "3".
     * The third request code is 3001 for a clean load and 3002 otherwise.
     */
    private void loadPosters(boolean isClean) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isClean ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("cate", "" + cateId)
                .build();
        // The response is parsed as PosterListBean and reported back to this fragment's onSuccess2
        // and onComplete2 under POSTER_LIST_REQUEST_TAG.
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, isClean ? 3001 : 3002, 5004, POSTER_LIST_REQUEST_TAG, entity, ApiConfig.SHARE_POSTER_URL, PosterListBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int statusCode, String message, BaseHaloBean o) {
        super.onSuccess2(tag, statusCode, message, o);
        switch (tag) {
            case POSTER_LIST_REQUEST_TAG:
                showContent();
                // Only iRet "1" counts as success; any other value shows the server's info text as
                // a toast.
                if ("1".equals(o.iRet)) {
                    PosterListBean responseBean = (PosterListBean) o;
                    // Null data returns without changing the list or pageIndex.
                    if (responseBean.data == null) {
                        return;
                    } else {
                        // The page sent is read back from the request's params to tell a refresh
                        // from a load-more. For example, after a refresh pageIndex becomes 1, so
                        // the next load-more asks for "2".
                        if (o.requestParamsEntity.paramsMap.get("page").equals("0")) {
                            pageIndex = 1;
                            clearItems();
                        } else {
                            // Counts the page just appended, for example from 1 to 2.
                            pageIndex++;
                        }
                        showPosters(responseBean.data);
                    }
                } else {
                    ToastUtil.showToast(getActivity(), o.info);
                }
                break;
        }
    }

    private void showPosters(PosterListBeanData posterListBeanData) {
        // A total of 0 shows the empty state image and text. A refresh has already cleared the
        // items at this point.
        if (posterListBeanData.total == 0) {
            stateLayout.setEmptyState(0, R.drawable.none_poster, R.string.no_poster);
            finishLoading();
        } else {
            addItems(posterListBeanData.list);
            finishLoading();
            // For example, with a total of 25 and 20 items held, adding 5 more gives 25 >= 25, so
            // finishRefreshing is called.
            if (getItemCount() >= posterListBeanData.total) {
                finishRefreshing();
            }
            notifyDataChanged();
        }
    }

    @Override
    public void onComplete2(String tag, int statusCode, String message, BaseHaloBean o) {
        // When items are already shown, a completed request shows the error and ends load-more
        // with false. The base class is skipped in that case, so the existing list stays on
        // screen.
        switch (tag) {
            case POSTER_LIST_REQUEST_TAG:
                if (getItemCount() > 0) {
                    showError(statusCode, message);
                    finishLoadMore(false);
                } else {
                    // With no items, the base class handles completion entirely.
                    super.onComplete2(tag, statusCode, message, o);
                }
                break;
        }
    }
}
