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

import java.util.LinkedList;
import java.util.List;

import library.ui.util.ListUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Subclasses must supply setupAdapter, onRefreshData and onLoadMoreData, and rootView must be set
 * before initView runs.
 */
public abstract class HaloBaseRecyclerActivity extends HaloBaseShareActivity {

    public int pageIndex = 0; // 页数从 0 开始
    public int pageSize = 20; // 默认为 20
    public RecyclerView recyclerView; // RecyclerView

    public RefreshLayout refreshLayout; // 刷新 Layout

    protected ClassicsHeader header; // 刷新 Header
    protected ClassicsFooter footer; // 加载 Footer

    public Items items = new Items(); // MultiTypeAdapter Items 数据类型
    public MultiTypeAdapter adapter;
    /**
     * Holds the subset of items added with caching on; getItemCount reports its size, so items
     * added with isCached false are not counted there.
     */
    public List<Object> cachedItems = new LinkedList<>();

    @Override
    public void initView() {
        recyclerView = ViewUtil.findView(rootView, R.id.recyclerView);
        refreshLayout = ViewUtil.findView(rootView, R.id.refreshLayout);
        setupRecyclerView(recyclerView); // init recyclerView
        setupRefreshLayout(refreshLayout); // init refreshLayout
    }

    /**
     * setup recyclerView 设置
     *
     * @param recyclerView
     */
    public void setupRecyclerView(final RecyclerView recyclerView) {

        // A layout without R.id.recyclerView leaves adapter null; notifyDataChanged tolerates
        // that.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(createLayoutManager());
            configureRecyclerView(recyclerView);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Declares that the RecyclerView's own size does not change with adapter content.
            recyclerView.setHasFixedSize(true);
            adapter = new MultiTypeAdapter();
            setupAdapter(adapter);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }

    }

    /**
     * setup recyclerView 设置
     *
     * @param recyclerView
     */
    public void setupRecyclerViewWithAdapter(final RecyclerView recyclerView, MultiTypeAdapter newAdapter) {

        if (recyclerView != null) {
            recyclerView.setLayoutManager(createLayoutManager());
            configureRecyclerView(recyclerView);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            // newAdapter is not stored in the adapter field, so notifyDataChanged never notifies
            // it; the caller must notify it.
            setupAdapter(newAdapter);
            newAdapter.setItems(items);
            recyclerView.setAdapter(newAdapter);
        }

    }

    /**
     * Binds newItems rather than items, so addItem, removeItem and the clear in clearItems
     * do not touch this list.
     */
    public void setupRecyclerViewWithLayout(final RecyclerView recyclerView, MultiTypeAdapter newAdapter, RecyclerView.LayoutManager layoutManager, Items newItems) {

        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            configureRecyclerView(recyclerView);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            setupAdapter(newAdapter);
            newAdapter.setItems(newItems);
            recyclerView.setAdapter(newAdapter);
        }

    }

    /**
     * setup refreshLayout 设置
     *
     * @param refreshLayout
     */
    public void setupRefreshLayout(final RefreshLayout refreshLayout) {

        if (refreshLayout != null) {
            refreshLayout.setEnableOverScrollBounce(false);
            refreshLayout.setEnableOverScrollDrag(false);
            refreshLayout.setEnableScrollContentWhenLoaded(true);
            refreshLayout.getLayout().setBackgroundResource(android.R.color.transparent);
            refreshLayout.setPrimaryColors(0, 0xff666666);
            header = (ClassicsHeader) refreshLayout.getRefreshHeader();
            footer = (ClassicsFooter) refreshLayout.getRefreshFooter();
            if (header != null) {
                header.setTimeFormat(new DynamicTimeFormat("更新于 %s"));// 设置 Header 更新时间格式
                header.setSpinnerStyle(SpinnerStyle.Translate);// 设置 Header 平移样式
            }
            if (footer != null) footer.setSpinnerStyle(SpinnerStyle.Scale);// 设置 Footer 缩放样式

            refreshLayout.setEnableAutoLoadmore(true);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout refreshLayout) {
                    // Both callbacks post their work 100 ms later on the layout; on refresh,
                    // onRefreshData is called before resetNoMoreData() runs on the same layout.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            onRefreshData(); //刷新时，访问网络接口
                            refreshLayout.resetNoMoreData();
                        }
                    }, 100);
                }
            });

            refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(final RefreshLayout refreshLayout) {
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Nothing here closes the load-more state; the subclass is left to
                            // call finishLoadingMore or finishRefreshing.
                            onLoadMoreData();// 加载更多的数据
                        }
                    }, 100);
                }
            });

        }

    }

    /**
     * 重置页数并清除所有数据
     */
    @Override
    public void loadData() {
        // pageIndex is reset before the lists are cleared, so the next request starts from page 0.
        pageIndex = 0; // reset pageIndex to 0
        clearItems();
    }

    /**
     * create the LayoutManager of RecyclerView 创建 RecyclerView 需要用到的 LayoutManager
     *
     * @return
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);// 列表垂直方向排列
        return layoutManager;
    }

    /**
     * config RecyclerView extend this to config... 可在子类中对 RecyclerView 进一步配置
     *
     * @param recyclerView
     */
    public void configureRecyclerView(RecyclerView recyclerView) {

    }

    /**
     * config Adapter extend this to config... 可在子类中对适配器进行一些设置
     *
     * @param adapter
     */
    public abstract void setupAdapter(MultiTypeAdapter adapter);

    public void finishLoadingMore() {
        // Unlike autoRefresh, this and the other refreshLayout methods below do not check for
        // null, so they require a layout with R.id.refreshLayout.
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    /**
     * 网络数据加载完毕
     */
    public void finishRefreshing() {
        hideDialog();
        refreshLayout.finishRefresh();
        // Same sequence as finishRefreshingAfter, with the delay fixed at 1000 and the flag fixed
        // to true.
        refreshLayout.finishLoadmore(1000, true);
    }

    public void finishRefreshingAfter(final int delayMsTime) {
        hideDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore(delayMsTime, true);
    }

    public void finishRefreshingWithResult(final boolean isSuccess) {
        hideDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore(1000, isSuccess);
    }

    public void autoRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    public void resetNoMoreData() {
        refreshLayout.resetNoMoreData();
    }

    // 清除所有数据
    public void clearItems() {
        // Both lists are emptied, but the adapter is not notified here; call notifyDataChanged
        // after refilling.
        items.clear();
        cachedItems.clear();
        refreshLayout.resetNoMoreData();
    }

    public int getPageIndex() {
        // 返回当前页数
        return pageIndex;
    }

    public int getItemCount() {
        // 返回缓存 items 数量
        return ListUtils.sizeOf(cachedItems);
    }

    public int getPageSize() {
        // 返回每页数量
        return pageSize;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void notifyDataChanged() {
        // Callers must invoke this after adding, inserting, removing or clearing items, since none
        // of those methods notifies the adapter.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * add item to end items 添加 item 到 items 的末尾
     *
     * @param item
     */
    public void addItem(Object item) {
        items.add(item);
        cachedItems.add(item);
    }

    public void addItemOptionally(Object item, boolean isCached) {
        items.add(item);
        if (isCached) {
            cachedItems.add(item);
        }
    }

    /**
     * The same index is used in both lists, so positions only line up while every item in items
     * was also cached; an index past cachedItems' size throws IndexOutOfBoundsException even when
     * it fits items.
     */
    public void insertItem(int index, Object item) {
        items.add(index, item);
        cachedItems.add(index, item);
    }

    public void insertItemOptionally(int index, Object item, boolean isCached) {
        items.add(index, item);
        if (isCached) {
            cachedItems.add(index, item);
        }
    }

    public void removeItem(Object item) {
        // remove(Object) drops only the first equal element from each list.
        items.remove(item);
        cachedItems.remove(item);
    }

    public void removeItemOptionally(Object item, boolean isCached) {
        items.remove(item);
        if (isCached) {
            cachedItems.remove(item);
        }
    }

    /**
     * add items to end items 添加 items 到 items 的末尾
     *
     * @param newItems
     */
    public void addItems(List<?> newItems) {
        items.addAll(newItems);
        cachedItems.addAll(newItems);
    }

    public void addItemsOptionally(List<?> newItems, boolean isCached) {
        items.addAll(newItems);
        if (isCached) {
            cachedItems.addAll(newItems);
        }
    }

    public void insertItems(int index, List<?> newItems) {
        items.addAll(index, newItems);
        cachedItems.addAll(index, newItems);
    }

    public void insertItemsOptionally(final int index, final List<?> newItems, final boolean isCached) {
        items.addAll(index, newItems);
        if (isCached) {
            cachedItems.addAll(index, newItems);
        }
    }

    /**
     * 下拉刷新的业务 子类在这里实现网络访问，加载下拉刷新的数据
     */
    public abstract void onRefreshData();

    /**
     * onLoadMoreData() 上拉加载更多数据的业务 子类在这里实现网络访问，加载新数据和提示没有新数据
     */
    public abstract void onLoadMoreData();

    public void getPhone() {

    }

}
