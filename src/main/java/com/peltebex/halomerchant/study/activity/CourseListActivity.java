/*
 * Shows one category's course videos as a paged pull-to-refresh list. start() passes the category
 * and title in the Intent, setupContent reads them, and loadData sends the first request only when
 * a category is set. Refresh and load-more both call requestCourses. onSuccess2 tells them apart
 * by the page value that was sent, resets or advances pageIndex, and hands the result to
 * showCourses, while onComplete2 keeps shown items when reporting an error.
 */
package com.peltebex.halomerchant.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.common.log.Logger;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.decoration.DividerItemDecoration;
import com.peltebex.halomerchant.study.bean.AllCourseVideoBean;
import com.peltebex.halomerchant.study.binder.VideoItemBinder;
import com.peltebex.halomerchant.study.fragment.binder.VideoData;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.TextViewHelper;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 课程列表
 *
 */
public class CourseListActivity extends HaloBaseRecyclerActivity {
    private static final String REQUEST_TAG = "request_all_video_data";
    private static final String CATE_KEY = "cate";
    private static final String TITLE_KEY = "title";
    private String cateId;

    /**
     * Opens the list for a category id with the given title, sliding in from the right.
     */
    public static void start(Activity context, String cate, String title) {
        Intent intent = new Intent(context, CourseListActivity.class);
        intent.putExtra(CATE_KEY, cate);
        intent.putExtra(TITLE_KEY, title);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle bundle) {
        setContentView(R.layout.activity_base_smart_pull_to_refresh);
    }

    @Override
    public void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);
        recyclerView.setPadding(DensityUtil.dp2px(this, 15.0F), 0, DensityUtil.dp2px(this, 15.0F), 0);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0));
    }

    @Override
    public void setupAdapter(MultiTypeAdapter adapter) {
        adapter.register(VideoData.class, new VideoItemBinder());
    }

    @Override
    public void onRefreshData() {
        requestCourses(true);
    }

    @Override
    public void onLoadMoreData() {
        requestCourses(false);
    }

    @Override
    public void setupContent() {
        super.setupContent();
        cateId = getIntent().getStringExtra(CATE_KEY);
        String title = getIntent().getStringExtra(TITLE_KEY);
        TextViewHelper.setTextOrHide(centerTitleView, title);
    }

    @Override
    public void loadData() {
        super.loadData();
        if (!TextUtils.isEmpty(cateId)) {
            showLoading();
            // The first load goes out as a load-more, asking for page pageIndex + 1 and appending
            // instead of clearing.
            requestCourses(false);
        }
    }

    private void requestCourses(boolean refresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("cate", cateId)
                .add("page", refresh ? "0" : pageIndex + 1 + "")
                .add("per_page", pageSize + "")
                .build();
        // Only the third code differs between refresh and load-more; REQUEST_TAG is the method
        // value the callbacks below switch on.
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, refresh ? 3001 : 3002, 5004, REQUEST_TAG, entity, ApiConfig.COLLEGE_VIDEO_URL, AllCourseVideoBean.class, this);
    }


    @Override
    public void onSuccess2(String method, int statusCode, String rawJsonData, BaseHaloBean data) {
        super.onSuccess2(method, statusCode, rawJsonData, data);
        switch (method) {
            case REQUEST_TAG:
                hideLoading();
                // Any iRet other than "1" shows data.info as a toast.
                if ("1".equals(data.iRet)) {
                    AllCourseVideoBean bean = (AllCourseVideoBean) data;
                    // A null payload returns with the loader hidden but the list, pageIndex and
                    // refresh state untouched.
                    if (bean.data == null) {
                        return;
                    }
                    // Page "0" marks a refresh: pageIndex restarts at 1 and old items are dropped,
                    // so the next load-more asks for page 2; any other page increments pageIndex.
                    if (data.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    showCourses(bean);
                } else {
                    ToastUtil.show(this, data.info);
                }
                break;
        }
    }

    private void showCourses(AllCourseVideoBean bean) {
        // A total of 0 shows the empty state without adding items.
        if (bean.data.total == 0) {//没有数据的情况
            stateLayout.showEmpty(R.string.no_null, R.drawable.img_no_data_result, R.string.no_course);
            finishRefreshing();
            return;
        }
        addItems(bean.data.list);
        finishRefreshing();
        // Load-more closes once the adapter holds at least total items; e.g. total 25 stays open
        // at 20 items and closes when the next page brings 25.
        if (getItemCount() >= bean.data.total) {
            finishLoadingMore();
        }
        notifyDataChanged();
    }

    @Override
    public void onComplete2(String method, int statusCode, String rawJsonData, BaseHaloBean data) {
        switch (method) {
            case REQUEST_TAG:
                Logger.e("recyclerItemSize" + getItemCount());
                // With items already shown, refresh ends unsuccessful and the error is shown over
                // the list; with none, the base class handles it.
                if (getItemCount() > 0) {
                    finishRefreshingWithResult(false);
                    showError(statusCode, rawJsonData);
                } else {
                    super.onComplete2(method, statusCode, rawJsonData, data);
                }
                break;
        }
    }
}
