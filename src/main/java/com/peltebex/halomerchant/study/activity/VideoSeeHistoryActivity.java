/*
 * Shows the locally stored watch history as a vertical list and lets the user clear it. Entries
 * come from DatabaseManager rather than a network request, so pull-to-refresh and load-more are
 * switched off. refreshHistory rebuilds the list on each onResume and after a delete. The right
 * title text acts as the delete button and is visible only while history exists.
 */
package com.peltebex.halomerchant.study.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.decoration.DividerItemDecoration;
import com.peltebex.halomerchant.greendao.entity.VideoSeeHistory;
import com.peltebex.halomerchant.greendao.manager.DatabaseManager;
import com.peltebex.halomerchant.study.binder.AllVideoBinder;

import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 观看记录界面
 */
public class VideoSeeHistoryActivity extends HaloBaseRecyclerActivity {

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_base_smart_pull_to_refresh);
    }

    @Override
    public void initView() {
        super.initView();
        // Both gestures are disabled, so onRefreshData and onLoadMoreData stay empty and
        // refreshHistory does all loading.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
    }

    @Override
    public void configureRecyclerView(RecyclerView view) {
        super.configureRecyclerView(view);
        // Adds 15dp of horizontal padding on each side of the list.
        view.setPadding(DensityUtil.dip2px(this, 15.0F), 0, DensityUtil.dip2px(this, 15.0F), 0);
        view.addItemDecoration(new DividerItemDecoration(this, 0));
    }

    @Override
    public void setupAdapter(MultiTypeAdapter adapter) {
        // Each VideoSeeHistory row is drawn by AllVideoBinder.
        adapter.register(VideoSeeHistory.class, new AllVideoBinder());
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    @Override
    public void setupContent() {
        super.setupContent();
        TextViewHelper.setTextOrHide(centerTitleView, getResources().getString(R.string.video_see_history));
        TextViewHelper.setTextOrHide(rightTitleView, "删除记录");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up history written while another screen was in front.
        refreshHistory();
    }

    @Override
    public void onLoadMoreData() {

    }

    @Override
    public void afterInit() {
        super.afterInit();
        rightTitleView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Deletes every stored entry, then reloads so the empty state appears at once.
                DatabaseManager.getInstance().deleteAllVideoSeeHistories();
                refreshHistory();
            }
        });
    }

    private void refreshHistory() {
        // Items are cleared first, so a reload replaces the list rather than appending to it.
        clearItems();
        List<VideoSeeHistory> allVideoSeeHistories = DatabaseManager.getInstance().getAllVideoSeeHistories();
        if (ListUtils.sizeOf(allVideoSeeHistories) > 0) {
            rightTitleView.setVisibility(View.VISIBLE);
            addItems(allVideoSeeHistories);
            notifyDataChanged();
        } else {
            // INVISIBLE rather than GONE hides the delete button while keeping its space in the
            // title bar.
            rightTitleView.setVisibility(View.INVISIBLE);
            stateLayout.showEmpty(R.string.no_null, R.drawable.img_no_data_result, R.string.no_see_history);
        }
    }

    @Override
    public void onRefreshData() {

    }
}
