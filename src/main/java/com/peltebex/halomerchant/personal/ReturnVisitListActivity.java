/*
 * Shows a paged list of return-visit reminders on top of the base recycler activity, with title
 * rows and info rows bound by their own binders. Pull-to-refresh asks for page 0, while the first
 * load and load-more ask for pageIndex + 1. Each successful response reads the page it asked for
 * back from its own request parameters to decide whether to clear the list or append to it.
 * bindVisits marks the last item of each page, shows an empty state when the total is zero, and
 * stops load-more once the item count reaches the total.
 */
package com.peltebex.halomerchant.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.personal.bean.ReturnVisitBean;
import com.peltebex.halomerchant.personal.bean.VisitInfoData;
import com.peltebex.halomerchant.personal.bean.VisitTitleData;
import com.peltebex.halomerchant.personal.binder.VisitInfoBinder;
import com.peltebex.halomerchant.personal.binder.VisitTitleBinder;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 回访提醒列表
 */

public class ReturnVisitListActivity extends HaloBaseRecyclerActivity {

    /**
     * onSuccess2 and onComplete2 act only on responses carrying this tag.
     */
    private static final String requestTag = "request_return_visit_data";

    @Override
    public void setupAdapter(MultiTypeAdapter adapter) {
        adapter.register(VisitTitleData.class, new VisitTitleBinder());
        adapter.register(VisitInfoData.class, new VisitInfoBinder());
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public void onRefreshData() {
        requestVisits(true);
    }

    @Override
    public void onLoadMoreData() {
        requestVisits(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        // Uses false, so it sends pageIndex + 1 rather than 0; the page number then depends on the
        // base class's starting pageIndex, and the result is appended, not cleared.
        requestVisits(false);
    }

    @Override
    public void initParams(Bundle bundle) {
        setContentView(R.layout.activity_personal_returnvisit_list);
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getString(R.string.return_visit_remind));
    }

    private void requestVisits(boolean isRefresh) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : (pageIndex + 1) + "")
                .add("per_page", pageSize + "");
        HaloHttpClient.getInstance(this)
                .sendRequest(2001,
                        4001,
                        isRefresh ? 3001 : 3002,
                        5004,
                        requestTag,
                        params,
                        ApiConfig.CUSTOMER_INTERVIEW_URL,
                        ReturnVisitBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int i, String resulrJson, BaseHaloBean baseBean) {
        super.onSuccess2(tag, i, resulrJson, baseBean);
        if (requestTag.equals(tag)) {
            hideLoading();
            if ("1".equals(baseBean.iRet)) {
                ReturnVisitBean bean = (ReturnVisitBean) baseBean;
                if (bean.data == null) {
                    return;
                }
                // The "0" page value sent by a refresh marks this response as a refresh, so the
                // old items are cleared before the new page is added.
                if (baseBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    // Setting pageIndex to 1 here means the next load-more asks for page 2.
                    pageIndex = 1;
                    clearItems();
                } else {
                    pageIndex++;
                }
                bindVisits(bean);
            } else {
                ToastUtil.show(this, baseBean.info);
            }
        }
    }

    @Override
    public void onComplete2(String tag, int i, String resulrJson, BaseHaloBean baseHaloBean) {
        // Once at least one page has been counted, completion goes to
        // finishRefreshingWithResult(false) instead of the base handling.
        switch (tag) {
            case requestTag:
                if (getItemCount() > 0) {
                    finishRefreshingWithResult(false);
                } else {
                    super.onComplete2(tag, i, resulrJson, baseHaloBean);
                }
                break;
        }
    }

    private void bindVisits(ReturnVisitBean bean) {
        addItems(bean.data.list);
        finishRefreshing();
        // A total of zero shows the empty-visit status in place of the list.
        if (bean.data.total == 0) {
            stateLayout.showStatus(0, R.drawable.none_visit, R.string.return_visit_none_hint);
        } else {
            int size = bean.data.list.size();
            if (size >= 1) {
                // Flags the last item of this page only; earlier pages keep the flag they were
                // given when they arrived.
                bean.data.list.get(size - 1).isLast = true;
            }
            // Load-more ends once the adapter holds at least the total; for example, a total of 25
            // fetched 10 per page stops after the third page brings the count to 25.
            if (getItemCount() >= bean.data.total) {
                finishLoadingMore();
            }
            notifyDataChanged();
        }
    }
}
