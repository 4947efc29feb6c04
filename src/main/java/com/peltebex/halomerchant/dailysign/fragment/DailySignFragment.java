/*
 * Shows one paged list of sign entries, either unsigned or signed, chosen by the type argument
 * given to newInstance. The type decides which binder is registered for SignListItem and is also
 * sent to the server. loadData, pull-to-refresh, load-more and a local broadcast all go through
 * requestSignList, and the reply comes back in onSuccess2. That method reads the requested page
 * from the echoed parameters to choose between clearing and appending, and refreshList then either
 * shows the empty state or adds the page.
 */
package com.peltebex.halomerchant.dailysign.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseRefreshFragment;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.dailysign.b.SignedListAdapter;
import com.peltebex.halomerchant.dailysign.b.UnsignedListAdapter;
import com.peltebex.halomerchant.dailysign.bean.SignListBean;
import com.peltebex.halomerchant.dailysign.bean.SignListItem;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 签到列表
 */
public class DailySignFragment extends BaseRefreshFragment {
    /**
     * Sent to the server as the type parameter and compared in registerItemTypes and refreshList;
     * any value other than "0" is treated as signed.
     */
    public static final String TYPE_UNSIGNED = "0";
    public static final String TYPE_SIGNED = "1";
    // 当前类别列表的数据源
    private SignListBean signListBean;
    // 列表数据请求Tag
    private final String requestTag = "request_sign_list";

    public String listType = TYPE_UNSIGNED;

    /**
     * Create fragments here, because initView2 reads the type from the arguments and would fail if
     * none had been set.
     */
    public static DailySignFragment newInstance(String type) {
        DailySignFragment fragment = new DailySignFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article;
    }

    @Override
    public void initView2() {
        // Read first, because registerItemTypes and the request both branch on listType.
        listType = getArguments().getString("type");
        super.initView2();
        registerReceiver();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        requestSignList(false);
    }

    // 注册列表项类型
    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        // Both binders target SignListItem, so the list type picks exactly one of them for this
        // fragment's adapter.
        if (listType.equals(TYPE_UNSIGNED)) {
            adapter.register(SignListItem.class, new UnsignedListAdapter());
        } else {
            adapter.register(SignListItem.class, new SignedListAdapter());
        }
    }

    // 下拉刷新
    @Override
    public void onRefreshData() {
        requestSignList(true);
    }

    // 加载更多
    @Override
    public void onLoadMoreData() {
        requestSignList(false);
    }


    /**
     * 请求签到列表数据
     *
     * @param isRefresh 是否刷新列表
     */
    private void requestSignList(boolean isRefresh) {
        // Refresh asks for page "0"; load-more asks for the page after pageIndex, so a pageIndex
        // of 2 sends "3".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? 0 + "" : (pageIndex + 1) + "")
                .add("per_page", pageSize + "")
                .add("type", listType)
                .build();
        // The numeric codes differ only between refresh and load-more; requestTag lets onSuccess2
        // pick out this response.
        HaloHttpClient.getInstance(getActivity()).sendRequest(
                2001, 4001,
                isRefresh ? 3001 : 3002,
                5002,
                requestTag, entity, ApiConfig.SIGN_URL,
                SignListBean.class, this);
    }

    @Override
    public void onSuccess2(String requestCode, int flag, String msg, BaseHaloBean baseHaloBean) {
        super.onSuccess2(requestCode, flag, msg, baseHaloBean);
        // Replies with other tags are ignored here once the base class has handled them.
        if (requestTag.equals(requestCode)) {
            showContent();
            if ("1".equals(baseHaloBean.iRet)) {
                signListBean = (SignListBean) baseHaloBean;
                // The page that was sent is read back from the response's request parameters. "0"
                // resets pageIndex to 1 and clears the old rows, and any other page raises
                // pageIndex by one, so a load-more right after a refresh asks for page 2.
                if (signListBean.requestParamsEntity.paramsMap.get("page").equals(0 + "")) {
                    pageIndex = 1;
                    clearItems();
                } else {
                    pageIndex++;
                }
                refreshList();
            } else {
                // Any iRet other than "1" shows the server's info text both as a toast and in the
                // error state.
                ToastUtil.show(HaloMerchantApplication.getInstance(), baseHaloBean.info);
                showErrorState(0, baseHaloBean.info);
            }
        }
    }

    public void refreshList() {
        // 刷新当前页
        if (signListBean.data.total == 0) {
            stateLayout.showEmpty(listType.equals(TYPE_UNSIGNED) ? R.string.no_more_daily_sign_un : R.string.no_more_daily_sign,
                    R.drawable.ico_dailysign_none, listType.equals(TYPE_UNSIGNED) ? R.string.no_more_daily_sign_sub_un : R.string.no_more_daily_sign_sub, ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.ffefbb));
            finishLoading();
            return;
        }
        addItems(signListBean.data.list);
        finishLoading();
        // With pages of 10, 10 and 5 and a total of 25, the third page brings the row count to 25,
        // and 25 >= 25 ends paging.
        if (getItemCount() >= signListBean.data.total) {
            finishRefreshing();
        }
        notifyDataChanged();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
    } // 注册广播

    private LocalReceiver localReceiver;

    private void registerReceiver() {
        // The null check stops repeated initView2 calls from registering a second receiver.
        if (localReceiver == null) {
            localReceiver = new LocalReceiver();
            List<String> actionList = new ArrayList<>();
            actionList.clear();

            actionList.add("halo_housedaily_sign_changed");

            BroadcastManager.getInstance().registerReceiver(getActivity(),
                    actionList, localReceiver);
        }
    }

    public class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action))
                return;

            // A sign change elsewhere reloads this list from page 0 while the loading view is
            // shown.
            if ("halo_housedaily_sign_changed".equals(action)) {
                showLoading();
                requestSignList(true);
            }

        }
    }

    /**
     * 取消注册
     */
    protected void unregisterReceiver() {
        if (localReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(getActivity(),
                    localReceiver);
        }
    }


}
