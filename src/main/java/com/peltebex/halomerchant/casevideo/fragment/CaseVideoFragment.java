/*
 * Lists case videos in a two-column grid with pull-to-refresh and load-more, fetching pages of one
 * category from ApiConfig.CASE_VIDEO_URL as horizontal or vertical items depending on
 * isHorizontal. cateId, typeId and isHorizontal are read from the arguments in onAttach. Each
 * request carries a tag so onSuccess2 and onComplete2 can route its reply, and the "page" value
 * sent is read back from the reply to decide between replacing and appending items. A local
 * broadcast can later change typeId and orientation; the matching binder is then updated and the
 * list loaded again.
 */
package com.peltebex.halomerchant.casevideo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.common.log.Logger;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseRefreshFragment;
import com.peltebex.halomerchant.casevideo.bean.CaseVideoHorizontalListBean;
import com.peltebex.halomerchant.casevideo.bean.CaseVideoVerticalListBean;
import com.peltebex.halomerchant.casevideo.fragment.binder.CaseVideoHorizontalBinder;
import com.peltebex.halomerchant.casevideo.fragment.binder.CaseVideoHorizontalItem;
import com.peltebex.halomerchant.casevideo.fragment.binder.CaseVideoVerticalBinder;
import com.peltebex.halomerchant.casevideo.fragment.binder.CaseVideoVerticalItem;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 案例视频列表Fragment
 */
public class CaseVideoFragment extends BaseRefreshFragment {
    // 请求标签及参数键
    private static final String HORIZONTAL_REQUEST_TAG = "request_case_video_horizontal_list_data";
    private static final String VERTICAL_REQUEST_TAG = "request_case_video_vertical_list_data";
    private static final String KEY_CATE_ID = "cate_id";
    private static final String KEY_TYPE_ID = "type_id";
    private static final String KEY_IS_HORIZONTAL = "is_horizontal";
    // 此模块页面相关
    private String cateId; // 一级列表 二级类别id  这个值是固定值 不会改变
    private String typeId;    // 二级列表  三级类别id  这个值是可能会被改变的
    private boolean isHorizontal;//是否需要横竖屏
    // 此模块相关接收的广播
    private LocalReceiver localReceiver;

    /**
     * Kept as fields so the broadcast receiver can pass a new typeId to the binder for the chosen
     * orientation.
     */
    private CaseVideoVerticalBinder verticalBinder;
    private CaseVideoHorizontalBinder horizontalBinder;

    /**
     * isHorizontal selects which list request and item type this fragment uses.
     */
    public static CaseVideoFragment newInstance(String cateId, String typeId, boolean isHorizontal) {
        CaseVideoFragment mFragment = new CaseVideoFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CATE_ID, cateId);
        args.putString(KEY_TYPE_ID, typeId);
        args.putBoolean(KEY_IS_HORIZONTAL, isHorizontal);
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments the three fields stay null, null and false, and false selects the
        // vertical request.
        if (getArguments() != null) {
            cateId = getArguments().getString(KEY_CATE_ID);
            typeId = getArguments().getString(KEY_TYPE_ID);
            isHorizontal = getArguments().getBoolean(KEY_IS_HORIZONTAL);
        }
    }

    @Override
    public void initView2() {
        super.initView2();
        // Registered here and removed in onDestroy.
        registerReceiver();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_smart_pull_to_refresh;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        verticalBinder = new CaseVideoVerticalBinder();
        horizontalBinder = new CaseVideoHorizontalBinder();
        // The adapter registers whatever setCaseInfo returns, so each binder holds cateId and
        // typeId from the start.
        adapter.register(CaseVideoVerticalItem.class, verticalBinder.setCaseInfo(cateId, typeId));
        adapter.register(CaseVideoHorizontalItem.class, horizontalBinder.setCaseInfo(cateId, typeId));
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);
        int space = DensityUtil.dp2px(getActivity(), 16.0F);
        // Adds 16 dp spacing for the two-column grid.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, space, true));
    }

    @Override
    public void onRefreshData() {
        if (isHorizontal) {
            requestHorizontalList(true);
        } else {
            requestVerticalList(true);
        }
    }

    @Override
    public void onLoadMoreData() {
        if (isHorizontal) {
            requestHorizontalList(false);
        } else {
            requestVerticalList(false);
        }
    }

    @Override
    public void loadData() {
        // showContent runs before the request, so the content view is visible while the page
        // loads. This request is a load-more one, asking for page pageIndex + 1.
        super.loadData();
        showContent();
        if (isHorizontal) {
            requestHorizontalList(false);
        } else {
            requestVerticalList(false);
        }
    }

    /**
     * 竖屏请求
     */
    private void requestVerticalList(boolean isRefresh) {
        // page is "0" on refresh and pageIndex + 1 otherwise; with pageIndex 2, a load-more asks
        // for "3", and on success pageIndex becomes 3. The refresh flag also chooses between 3001
        // and 3002 for the third argument.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("cate_id", cateId)
                .add("type_id", typeId)
                .build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, isRefresh ? 3001 : 3002, 5004, VERTICAL_REQUEST_TAG, entity, ApiConfig.CASE_VIDEO_URL, CaseVideoVerticalListBean.class, this);
    }

    /**
     * 横屏请求
     */
    private void requestHorizontalList(boolean isRefresh) {
        // Same parameters as the vertical request; only the tag and the bean class differ, and the
        // tag is how onSuccess2 tells the replies apart.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("cate_id", cateId)
                .add("type_id", typeId)
                .build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, isRefresh ? 3001 : 3002, 5004, HORIZONTAL_REQUEST_TAG, entity, ApiConfig.CASE_VIDEO_URL, CaseVideoHorizontalListBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int code, String message, BaseHaloBean data) {
        super.onSuccess2(tag, code, message, data);
        switch (tag) {
            case VERTICAL_REQUEST_TAG://请求竖屏
                // The empty state is set before the reply is checked only when no items are listed,
                // so a null data field or an error reply leaves it showing.
                if (getItemCount() == 0) {
                    showEmpty();
                }
                if ("1".equals(data.iRet)) {
                    CaseVideoVerticalListBean verticalListBean = (CaseVideoVerticalListBean) data;
                    if (null == verticalListBean.data) {
                        break;
                    }
                    // Reads back the page sent with the request. "0" resets pageIndex to 1 and
                    // clears the old items before the new page is added; any other page increments
                    // pageIndex by one.
                    if (data.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                        // On a restart, the vertical path shows the empty state after clearing;
                        // showVerticalData switches back to content if the reply has items.
                        showEmpty();
                    } else {
                        pageIndex++;
                    }
                    showVerticalData(verticalListBean);
                } else {
                    ToastUtil.show(getActivity(), data.info);
                }
                break;
            case HORIZONTAL_REQUEST_TAG://请求横屏
                if (getItemCount() == 0) {
                    showEmpty();
                }
                if ("1".equals(data.iRet)) {
                    // Same flow as the vertical case, except that a restart does not call
                    // showEmpty after clearing.
                    CaseVideoHorizontalListBean horizontalListBean = (CaseVideoHorizontalListBean) data;
                    if (null == horizontalListBean.data) {
                        break;
                    }
                    if (data.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    showHorizontalData(horizontalListBean);
                } else {
                    ToastUtil.show(getActivity(), data.info);
                }
                break;
        }
    }

    /**
     * 竖屏刷新
     */
    private void showVerticalData(CaseVideoVerticalListBean listBean) {
        // A total of 0 sets the empty-state content and stops loading without adding items or
        // notifying the adapter.
        if (listBean.data.total == 0) {
            stateLayout.setEmptyContent(R.string.please_wait, R.drawable.none_vedio, R.string.no_case_video);
            finishLoading();
            return;
        }
        showContent();
        addItems(listBean.data.list);
        finishLoading();
        // finishRefreshing is called once the list holds at least total items; with total 25, 20
        // items shown plus a page of 10 gives 30 >= 25.
        if (getItemCount() >= listBean.data.total) {
            finishRefreshing();
        }
        notifyDataChanged();

    }

    /**
     * 横屏刷新
     */
    private void showHorizontalData(CaseVideoHorizontalListBean listBean) {
        // Unlike the vertical path, items are added and content shown before total is checked.
        // With total 0, the empty content is set and notifyDataChanged is skipped.
        showContent();
        addItems(listBean.data.list);
        finishLoading();
        if (listBean.data.total == 0) {
            stateLayout.setEmptyContent(0, R.drawable.none_vedio, R.string.no_case_video);
            return;
        }
        if (getItemCount() >= listBean.data.total) {
            finishRefreshing();
        }
        notifyDataChanged();
    }

    @Override
    public void onComplete2(String tag, int code, String info, BaseHaloBean data) {
        // Vertical and horizontal failures are handled the same way.
        switch (tag) {
            case HORIZONTAL_REQUEST_TAG:
            case VERTICAL_REQUEST_TAG:
                // If items are already listed, the error is shown, the list stays, and the
                // load-more is marked failed. If none are listed, the base class handles the
                // failure.
                if (getItemCount() > 0) {
                    showError(code, info);
                    finishLoadMore(false);
                } else {
                    super.onComplete2(tag, code, info, data);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initView2.
        unregisterReceiver();
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        // 刷新列表的
        if (null == localReceiver) {
            localReceiver = new LocalReceiver();
            List<String> filterActions = new ArrayList<>();
            filterActions.clear();
            filterActions.add("halo_housechange_horiziontal");
            BroadcastManager.getInstance().registerReceiver(getActivity(), filterActions, localReceiver);
        }
    }

    /***
     * 解注册监听广播
     */
    protected void unregisterReceiver() {
        if (null != localReceiver) {
            BroadcastManager.getInstance().unregisterReceiver(getActivity(), localReceiver);
        }
    }

    /**
     * 案例视频广播接收
     */
    public class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "halo_housechange_horiziontal":
                        Bundle bundle = intent.getBundleExtra("result");
                        typeId = bundle.getString("typeId");// 获取切换后的 三级分类id
                        isHorizontal = bundle.getBoolean("isHorizontal");// 是否需要切换
                        if (isHorizontal) {
                            horizontalBinder.setCaseInfo(cateId, typeId);
                        } else {
                            verticalBinder.setCaseInfo(cateId, typeId);
                        }
                        Logger.e("isHorizontal", "isHorizontal:" + isHorizontal + "***mTypeId:" + typeId);
                        loadData();
                        break;
                }
            }
        }
    }
}
