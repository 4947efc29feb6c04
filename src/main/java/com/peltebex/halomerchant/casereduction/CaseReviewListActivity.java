/*
 * Shows a paged list of uploaded case reviews for the CaseReductionStatus passed in the launch
 * intent. setupAdapter reads that status and registers a binder whose withdraw callback removes
 * the row locally. loadData, pull-to-refresh and load-more all go through requestList, which asks
 * for page "0" on refresh and pageIndex + 1 otherwise. onSuccess2 tells a refresh from an append
 * by the "page" value echoed in the request parameters, and bindData adds rows and stops load-more
 * once the row count reaches the server's total. The right title button opens the upload screen
 * for the same status.
 */
package com.peltebex.halomerchant.casereduction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.casereduction.bean.CaseReviewBean;
import com.peltebex.halomerchant.casereduction.bean.CaseReviewData;
import com.peltebex.halomerchant.casereduction.binder.CaseReviewBinder;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.homepage.fragment.bean.CaseReductionStatus;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 审核列表
 */
public class CaseReviewListActivity extends HaloBaseRecyclerActivity {
    private static final String REQUEST_TAG = "request_new_business_data";
    private static final String EXTRA_STATUS_BEAN = "up_status_bean";
    
    /**
     * Stays null if the extra is missing, in which case the upload button does nothing.
     */
    private CaseReductionStatus statusBean;

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_case_reduction_review_list);
    }

    public static void start(Context context, CaseReductionStatus statusBean) {
        Intent intent = new Intent(context, CaseReviewListActivity.class);
        intent.putExtra(EXTRA_STATUS_BEAN, statusBean);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setupAdapter(MultiTypeAdapter adapter) {
        // Read here because the binder needs the status at registration; the click listener in
        // afterInit reads the same field.
        statusBean = (CaseReductionStatus) getIntent().getSerializableExtra(EXTRA_STATUS_BEAN);
        adapter.register(CaseReviewData.class, new CaseReviewBinder(new CaseReviewBinder.OnReviewClickListener() {
            @Override
            public void onReviewWithdrawn(View view, CaseReviewData data) {
                // A withdrawn review is removed only from the local list; no reload is requested.
                removeItem(data);
                notifyDataChanged();
            }
        }).setStatus(statusBean));
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;
    }

    @Override
    public void afterInit() {
        super.afterInit();
        rightTitleView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (statusBean != null) {
                    CaseReductionActivity.startWithStatus(CaseReviewListActivity.this, statusBean);
                }
            }
        });
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getString(R.string.reduction_upload_my));
        rightTitleView.setText(R.string.reduction_upload_case_pic);
    }

    @Override
    public void loadData() {
        super.loadData();
        // The first load goes through the append path, so it requests page pageIndex + 1.
        showLoading();
        requestList(false);
    }

    @Override
    public void onRefreshData() {
        requestList(true);
    }

    @Override
    public void onLoadMoreData() {
        requestList(false);
    }
    
    private void requestList(boolean isRefresh) {
        // Example: with pageIndex 1, load-more asks for page "2", while a refresh always asks for
        // "0".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize));
        // Only the third code depends on isRefresh; the other numeric arguments are fixed for this
        // request.
        HaloHttpClient.getInstance(this).sendRequest(2001,
                4001,
                isRefresh ? 3001 : 3002,
                5004,
                REQUEST_TAG,
                entity,
                ApiConfig.CASE_RECOVER_UPLOAD_URL,
                CaseReviewBean.class,
                this);
    }

    @Override
    public void onSuccess2(String tag, int code, String message, BaseHaloBean bean) {
        super.onSuccess2(tag, code, message, bean);
        switch (tag) {
            case REQUEST_TAG:
                hideLoading();
                if ("1".equals(bean.iRet)) {
                    CaseReviewBean mBean = (CaseReviewBean) bean;
                    // A success reply without data leaves the list unchanged; the loading view was
                    // already hidden above.
                    if (mBean.data == null) {
                        return;
                    }
                    // Page "0" means a refresh: rows are cleared and pageIndex is set to 1, so the
                    // next load-more requests page 2. Any other page adds one to pageIndex.
                    if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex += 1;
                    }
                    bindData(mBean);
                } else {
                    ToastUtil.show(this, bean.info);
                }
                break;
        }
    }
    
    private void bindData(CaseReviewBean mBean) {
        // A total of 0 shows the empty state and adds no rows, whichever request it answers.
        if (mBean.data.total == 0) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.img_no_data_result, R.string.no_course);
            finishRefreshing();
            return;
        }
        addItems(mBean.data.list);
        finishRefreshing();
        // Example: with a total of 25, load-more stops once 25 rows are held and stays open at 20.
        if (getItemCount() >= mBean.data.total) {
            finishLoadingMore();
        }
        notifyDataChanged();
    }

    @Override
    public void onComplete2(String tag, int code, String message, BaseHaloBean bean) {
        switch (tag) {
            case REQUEST_TAG:
                // When rows are already shown, a failure keeps them, ends the refresh as failed
                // and shows the error; with no rows, the base class handles it.
                if (getItemCount() > 0) {
                    finishRefreshingWithResult(false);
                    showError(code, message);
                } else {
                    super.onComplete2(tag, code, message, bean);
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent goes through loadData again, which shows loading and requests page
        // pageIndex + 1 through the append path.
        loadData();
        com.common.log.Logger.e("newIntent","newIntent走过了 ");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 9 together with resultCode 8199 triggers autoRefresh; any other result
        // is ignored.
        if (requestCode == 9 && resultCode == 8199) {
            autoRefresh();
        }
    }
}
