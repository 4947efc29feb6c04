/*
 * Shows a paged list of blocked entries, drawn by a binder registered into the base recycler
 * activity's adapter. loadData and onLoadMoreData ask for page pageIndex + 1, while onRefreshData
 * asks for page "0". onSuccess2 reads the page value back from the request params carried by the
 * response, and uses it to decide whether to reset the list and pageIndex or to advance pageIndex.
 * Removing a row through the binder updates the list locally. Coming back from the screen the
 * binder opens triggers a full refresh.
 */
package com.peltebex.halomerchant.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.log.Logger;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.personal.bean.NewBusinessBlackData;
import com.peltebex.halomerchant.personal.bean.NewBusinessBlackListBean;
import com.peltebex.halomerchant.personal.binder.NewBusinessBlackBinder;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.ListUtils;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 新商机--黑名单
 */
public class BlackListActivity extends HaloBaseRecyclerActivity {

    /**
     * Tag that the shared HTTP client hands back to onSuccess2 and onComplete2, so those callbacks
     * act only on this request.
     */
    private static final String REQUEST_BLACK_LIST_DATA = "request_black_list_data";

    @Override
    public void setupAdapter(MultiTypeAdapter adapter) {
        adapter.register(NewBusinessBlackData.class, new NewBusinessBlackBinder(
                new NewBusinessBlackBinder.OnBlackRemoveListener() {
                    @Override
                    public void onRemoved(View view, NewBusinessBlackData data) {
                        // Removal only changes the local list. If it was the last row, the
                        // empty-state picture and hint are shown before the adapter is notified.
                        removeItem(data);
                        if (ListUtils.isEmpty(items)) {
                            stateLayout.showStatus(0, R.drawable.img_none_black, R.string.black_none_hint);
                        }
                        notifyDataChanged();
                    }
                }));
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        return layoutManager;
    }

    @Override
    public void initParams(final Bundle bundle) {
        setContentView(R.layout.activity_personal_black_list);
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getString(R.string.blacklist_manage));

    }

    @Override
    public void onRefreshData() {
        requestBlackList(true);
    }

    @Override
    public void onLoadMoreData() {
        requestBlackList(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        requestBlackList(false);
    }

    /**
     * 网络请求黑名单列表
     */
    private void requestBlackList(boolean isRefresh) {
        // A refresh sends "0". Any other call sends pageIndex + 1. After a refresh succeeds
        // pageIndex is set to 1, so the next load-more asks for page 2.
        HLRequestParamsEntity rpe = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1)).
                add("per_page", String.valueOf(pageSize));
        // Only the third numeric argument varies: 3001 for a refresh and 3002 otherwise. The
        // others are passed unchanged.
        HaloHttpClient.getInstance(this).sendRequest(2001,
                4001,
                isRefresh ? 3001 : 3002,
                5004,
                REQUEST_BLACK_LIST_DATA, rpe,
                ApiConfig.BLACKLIST_URL,
                NewBusinessBlackListBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int code, String msg, BaseHaloBean bean) {
        super.onSuccess2(tag, code, msg, bean);
        if (REQUEST_BLACK_LIST_DATA.equals(tag)) {
            hideLoading();
            // Only an iRet of "1" is handled as data. Any other value just shows the server's info
            // text as a toast.
            if ("1".equals(bean.iRet)) {
                NewBusinessBlackListBean blackListBean = (NewBusinessBlackListBean) bean;
                // A response without data returns early, leaving the rows and pageIndex as they
                // were.
                if (blackListBean.data == null) {
                    return;
                }
                // The page is read from the params this response carries, not from a field. That
                // way the reset-or-advance choice follows the page that was actually requested.
                if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    clearItems();
                } else {
                    pageIndex++;
                }
                showBlackList(blackListBean);
            } else {
                ToastUtil.show(this, bean.info);
            }
        }
    }

    /**
     * 请求结束时调用，列表已有数据时不再走默认处理
     */
    @Override
    public void onComplete2(String tag, int code, String msg, BaseHaloBean bean) {
        // Only the blacklist tag is handled. Other tags do nothing here and do not reach the base
        // implementation.
        switch (tag) {
            case REQUEST_BLACK_LIST_DATA:
                Logger.e("recyclerItemSize" + getItemCount());
                if (getItemCount() > 0) {
                    finishRefreshingWithResult(false);
                } else {
                    super.onComplete2(tag, code, msg, bean);
                }
                break;
        }
    }

    /**
     * 显示黑名单列表
     */
    private void showBlackList(NewBusinessBlackListBean bean) {
        // The page is appended before the refresh indicator stops, so the list already holds the
        // new rows when it settles.
        addItems(bean.data.list);
        finishRefreshing();

        // A total of 0 shows the empty state and skips the adapter notification.
        if (bean.data.total == 0) {
            stateLayout.showStatus(0, R.drawable.img_none_black, R.string.black_none_hint);
        } else {
            // Load-more ends once the shown rows reach the server total. For example, with a total
            // of 25, it stops as soon as 25 rows are held.
            if (getItemCount() >= bean.data.total) {
                finishLoadingMore();
            }
            notifyDataChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for the binder's request code, whatever its resultCode, reloads from page
        // "0".
        if (requestCode == NewBusinessBlackBinder.requestCode) {
            onRefreshData();
        }
    }

}
