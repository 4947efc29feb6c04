/*
 * Base for paged list screens that show an Items list in a RecyclerView through a
 * MultiTypeAdapter, driven by a SmartRefresh layout. initView2 finds both views and configures
 * each one only if it exists. Subclasses register item types, then fill the shared items list
 * through addItem or addItems and call notifyDataChanged. A pull gesture resets the no-more-data
 * flag and calls onRefreshData, and load-more calls onLoadMoreData; subclasses end either gesture
 * with finishRefreshing, finishLoadMore or finishLoading. loadData, inherited as the entry point,
 * resets pageIndex to 0 and clears items.
 */
package com.peltebex.halomerchant.baserooter;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltebex.app.util.DynamicTimeFormat;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;

import library.ui.util.ListUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * RecyclerView管理fragment
 */
public abstract class BaseRefreshFragment extends BaseFragment {

    /**
     * Subclasses must supply registerItemTypes, onRefreshData and onLoadMoreData. Setup
     * tolerates a layout without either view.
     */
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Both header and footer are read back from the layout in setupRefreshLayout; they stay null
     * if the layout has none.
     */
    private ClassicsHeader headerView;
    private ClassicsFooter footerView;
    /**
     * Created only when a RecyclerView is found, so notifyDataChanged needs that view to have
     * existed.
     */
    private MultiTypeAdapter adapter;
    /**
     * Zero-based; loadData sets it back to 0.
     */
    public int pageIndex = 0;
    /**
     * No method in this class reads it.
     */
    public int pageSize = 20;
    /**
     * The adapter is given this same instance in setupRecyclerView, and clearItems, addItem and
     * addItems change it in place instead of replacing it.
     */
    public Items items = new Items();

    @Override
    public void initView2() {
        recyclerView = ViewUtil.findView(getView(), R.id.recyclerView);
        refreshLayout = ViewUtil.findView(getView(), R.id.refreshLayout);
        setupRecyclerView(recyclerView);
        setupRefreshLayout(refreshLayout);
    }

    /**
     * 初始化列表控件
     */
    public void setupRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(createLayoutManager());
            // The hook runs after the layout manager is set but before the animator, so an
            // animator set in configureRecyclerView is overwritten by DefaultItemAnimator.
            configureRecyclerView(recyclerView);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            adapter = new MultiTypeAdapter();
            // Types are registered before the items and the adapter are attached, so every row
            // binds with its type already known.
            registerItemTypes(adapter);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 初始化刷新布局
     */
    public void setupRefreshLayout(RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.setEnableOverScrollBounce(false);
            refreshLayout.setEnableOverScrollDrag(false);
            refreshLayout.setEnableLoadmoreWhenContentNotFull(false);
            refreshLayout.setEnableScrollContentWhenLoaded(true);
            refreshLayout.getLayout().setBackgroundResource(android.R.color.transparent);
            refreshLayout.setPrimaryColors(0, -10066330);
            //bind header view，bind footer view
            headerView = (ClassicsHeader) refreshLayout.getRefreshHeader();
            // The layout's header and footer must be ClassicsHeader and ClassicsFooter, or these
            // casts throw ClassCastException; a missing one is null and is skipped below.
            footerView = (ClassicsFooter) refreshLayout.getRefreshFooter();
            if (headerView != null) {
                headerView.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
                headerView.setSpinnerStyle(SpinnerStyle.Translate);
            }
            if (footerView != null) {
                footerView.setSpinnerStyle(SpinnerStyle.Scale);
            }
            refreshLayout.setEnableAutoLoadmore(true);
            // Pull-to-refresh waits 100 ms before calling onRefreshData.
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the flag first means a list ended by finishRefreshing can
                            // load more again once the new first page arrives.
                            refreshLayout.resetNoMoreData();
                            onRefreshData();
                        }
                    }, 100L);
                }
            });
            // Load-more waits 800 ms before calling onLoadMoreData.
            refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshLayout) {
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onLoadMoreData();
                        }
                    }, 800L);
                }
            });
        }
    }

    /**
     * Create the layout manager to be associated with the RecyclerView.
     * <p>
     * By default a vertical {@link LinearLayoutManager} is used.
     *
     * @return the layout manager.
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }


    @Override
    public void loadData() {
        // Only resets paging and data; no request is made and the adapter is not notified here.
        pageIndex = 0;
        clearItems();
    }


    /**
     * 结束刷新
     */
    public void finishRefreshing() {
        // Besides stopping an active refresh, this always marks no more data, so load-more stays
        // off until the next pull refresh or resetNoMoreData.
        dismissDialogIfAttached();
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            refreshLayout.finishLoadmoreWithNoMoreData();
        }
    }

    /**
     * 结束加载更多
     */
    public void finishLoadMore(boolean success) {
        // Unlike finishRefreshing, load-more stays available, unless success is false.
        dismissDialogIfAttached();
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            // The 800 matches the load-more delay, and success is passed through unchanged.
            refreshLayout.finishLoadmore(800, success);
        }
    }

    /**
     * Like finishLoadMore(true), but the load-more finish is delayed by 100 ms instead of 800.
     */
    public void finishLoading() {
        dismissDialogIfAttached();
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            refreshLayout.finishLoadmore(100, true);
        }
    }

    /**
     * Does nothing when the layout has no refresh view.
     */
    public void autoRefresh() {
        if (refreshLayout != null) refreshLayout.autoRefresh();
    }

    public void resetNoMoreData() {
        if (refreshLayout != null) refreshLayout.resetNoMoreData();
    }


    /**
     * Called once in setupRecyclerView, on a new adapter, before any items are bound.
     */
    public abstract void registerItemTypes(MultiTypeAdapter adapter);

    public void configureRecyclerView(RecyclerView recyclerView) {

    }

    public abstract void onRefreshData(); // 下拉刷新: 请求第一页

    public abstract void onLoadMoreData(); // 上拉加载: 请求下一页


    public void addItem(Object model) {
        items.add(model);
    }

    public void addItems(List<?> models) {
        items.addAll(models);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Counts the items list, not the adapter, so rows added without notifyDataChanged are already
     * counted.
     */
    public int getItemCount() {
        return ListUtils.sizeOf(items);
    }

    /**
     * Throws NullPointerException when no RecyclerView was found, since the adapter is then never
     * created.
     */
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }
}
