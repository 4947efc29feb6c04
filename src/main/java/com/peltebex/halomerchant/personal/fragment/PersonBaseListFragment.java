/*
 * Base for the profile's list pages: subclasses supply the binders, the state view and the
 * requests, then drive the list through the helpers here. initData sets the views up once: it
 * finds the list and refresh layout, gives the adapter the shared items list, and wraps the state
 * view in a StateLayout. Pull-to-refresh and the state layout's retry both call loadRefreshData,
 * and load-more calls loadMoreData. Adding or clearing items changes only the list, and the
 * adapter hears of it through notifyListChanged.
 */
package com.peltebex.halomerchant.personal.fragment;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.layoutview.StateLayout;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import library.ui.util.ListUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 个人主页列表基类: a multi-type list with pull-to-refresh and load-more, paged by mCurrentPage and
 * mPerPage, and a state layout (mLoadingLayout) over getStateView() for loading, empty and failed
 * states. The views are set up in initData, before the subclass's first request.
 */
public abstract class PersonBaseListFragment extends BaseFragment implements BasePersonalInterface {

    public RefreshLayout mRefreshLayout;
    public RecyclerView mRecyclerView;
    public StateLayout mLoadingLayout;
    public int mCurrentPage = 0;
    public int mPerPage = 20;
    /**
     * One list for the fragment's life. The adapter holds this same instance, so clearItems and
     * addItems change what it shows once notifyListChanged runs.
     */
    private final Items items = new Items();
    private MultiTypeAdapter adapter;
    /**
     * initData can run more than once. This flag keeps the views from being set up, and the state
     * view from being wrapped, twice.
     */
    private boolean viewsReady;

    /**
     * 加载/空/失败状态覆盖的View
     */
    public abstract View getStateView();

    public abstract void registerBinders(MultiTypeAdapter adapter);

    public abstract void loadRefreshData();

    /**
     * Does nothing unless overridden, so load-more is a no-op for single-page lists.
     */
    public void loadMoreData() {
    }

    @Override
    public void initData() {
        super.initData();
        if (!viewsReady) {
            viewsReady = true;
            initView();
            initLoadingLayout();
        }
    }

    @Override
    public void initView2() {
    }

    /**
     * Finds the list and the refresh layout of the default layout; subclasses with other ids set
     * them up themselves through initRecyclerView and initRefreshLayout.
     */
    public void initView() {
        RecyclerView recyclerView = ViewUtil.findView(getView(), R.id.recyclerView);
        if (recyclerView != null) {
            initRecyclerView(recyclerView);
        }
        mRefreshLayout = ViewUtil.findView(getView(), R.id.refreshLayout);
        if (mRefreshLayout != null) {
            initRefreshLayout(mRefreshLayout);
        }
    }

    public void initRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MultiTypeAdapter();
        // Binders are registered before the adapter gets its items and is attached.
        registerBinders(adapter);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    public void initRefreshLayout(RefreshLayout refreshLayout) {
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableLoadmoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A refresh starts paging over, so an earlier showNoMoreData no longer keeps
                // load-more off.
                layout.resetNoMoreData();
                loadRefreshData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                loadMoreData();
            }
        });
    }

    /**
     * The layout's own state layout when it has one; otherwise one is put in place of the state
     * view (or of its refresh layout) and holds it.
     */
    private void initLoadingLayout() {
        // A state layout the base class already has is used as it is, and nothing is wrapped.
        if (stateLayout != null) {
            mLoadingLayout = stateLayout;
            return;
        }
        View target = getStateView();
        // When the state view sits directly in a RefreshLayout, the refresh layout itself is
        // wrapped, so the state views cover the pull area too.
        if (target.getParent() instanceof RefreshLayout) {
            target = (View) target.getParent();
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        mLoadingLayout = new StateLayout(getActivity());
        mLoadingLayout.setUseAnimation(false);
        if (parent != null) {
            // The state layout takes the target's place at the same index with the same layout
            // params, so the surrounding layout is unchanged.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(mLoadingLayout, index, params);
        }
        // With no parent, the target still moves into the state layout, but the state layout is
        // not attached here.
        mLoadingLayout.addView(target, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingLayout.setRefreshListener(new StateLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                showLoadingView();
                loadRefreshData();
            }
        });
    }

    @Override
    public View getScrollView() {
        // Null when initView found no RecyclerView and the subclass set none up.
        return mRecyclerView;
    }

    public void showLoadingView() {
        if (mLoadingLayout != null) {
            mLoadingLayout.showLoadingView();
        }
    }

    public void showContentView() {
        if (mLoadingLayout != null) {
            mLoadingLayout.showContentView();
        }
    }

    @Override
    public void showNoNetwork() {
        if (mLoadingLayout != null) {
            mLoadingLayout.showNoNetworkView(R.string.no_network_tip, R.drawable.img_not_network);
        }
    }

    public void showFailedMessage(int code, String message) {
        showError(code, message);
    }

    public void addItem(Object item) {
        items.add(item);
    }

    public void addItems(List<?> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public void clearItems() {
        items.clear();
    }

    public int getItemCount() {
        return ListUtils.sizeOf(items);
    }

    public void notifyListChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void autoRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        } else {
            // Without a refresh layout there is no refresh animation to start, so the data is
            // loaded directly.
            loadRefreshData();
        }
    }

    public void finishRefreshAndLoad() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();
        }
    }

    public void finishLoadMore(boolean success) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            // Load-more ends with no delay, marked as succeeded or failed. The refresh is finished
            // too, in case both were running.
            mRefreshLayout.finishLoadmore(0, success);
        }
    }

    public void showNoMoreData() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadmoreWithNoMoreData();
        }
    }

    public void showProgressDialog() {
        showLoadingDialog();
    }

    public void hideProgressDialog() {
        hideLoadingDialog();
    }

    /**
     * 释放时调用, e.g. to unregister receivers.
     */
    public void onRelease() {
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Subclass cleanup runs after the base class has released its own resources.
        onRelease();
    }
}
