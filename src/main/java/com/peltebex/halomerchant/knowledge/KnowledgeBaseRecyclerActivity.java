/*
 * Base screen for a pull-to-refresh, sticky-header list. initView wires a RecyclerView to a
 * KnowledgeBusinessAdapter built over items, with hooks for the layout manager, extra RecyclerView
 * setup and item types. Subclasses fill items through addItem or addItems and then call
 * notifyDataChanged. Pulling down calls onRefreshData, and the finish methods close the refresh
 * and load-more indicators once data is in.
 */
package com.peltebex.halomerchant.knowledge;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseShareActivity;
import com.peltebex.halomerchant.knowledge.adapter.KnowledgeBusinessAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;

import library.ui.util.ListUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public abstract class KnowledgeBaseRecyclerActivity extends HaloBaseShareActivity {

    public RecyclerView recyclerView;

    public RefreshLayout refreshLayout;
    /**
     * pageIndex starts at 0 and loadData resets it; pageSize is 20 rows per page. Nothing here
     * advances pageIndex.
     */
    public int pageIndex = 0;
    public int pageSize = 20;

    private ClassicsHeader header;
    private ClassicsFooter footer;
    private KnowledgeBusinessAdapter adapter;
    public Items items = new Items();     //数据源
    @Override
    public void initView() {
        recyclerView = ViewUtil.findView(rootView, R.id.recyclerView);
        // Subclasses may override createLayoutManager to return a different layout manager. It is
        // set before the onRecyclerViewCreated hook runs.
        recyclerView.setLayoutManager(createLayoutManager());
        onRecyclerViewCreated(recyclerView);

        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(defaultItemAnimator);
        // setHasFixedSize tells RecyclerView that item changes don't alter its own size, so it can
        // skip relaying itself out.
        recyclerView.setHasFixedSize(true);

        adapter = new KnowledgeBusinessAdapter();
        // Item types are registered before the adapter is attached, so rows can be bound from the
        // first layout pass.
        registerItemTypes(adapter);

        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        // The decoration draws sticky headers from the adapter, so KnowledgeBusinessAdapter must
        // supply them.
        StickyRecyclerHeadersDecoration decor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(decor);

        refreshLayout = ViewUtil.findView(rootView, R.id.refreshLayout);
        // Load-more starts disabled; subclasses must re-enable it through refreshLayout for the
        // load-more finishers to matter.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refresh) {
                // onRefreshData runs 100 ms after the pull, and the indicator is closed as soon as
                // it returns; if it only starts a request, the spinner is gone before the data
                // arrives.
                refresh.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefreshData();
                        refresh.finishRefresh();
                        refresh.resetNoMoreData();
                    }
                }, 100);
            }
        });
    }
    public abstract void onRefreshData();
    @Override
    public void loadData() {
        // Only the paging is reset here; fetching is left to the subclass.
        pageIndex = 0;
    }
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    public void onRecyclerViewCreated(RecyclerView recyclerView) {

    }

    public abstract void registerItemTypes(MultiTypeAdapter registry);

    public void finishLoadingMore() {
        refreshLayout.finishLoadmoreWithNoMoreData();
    }
    public void finishRefreshAndLoadMore(boolean success) {
        hideDialog();
        refreshLayout.finishRefresh();
        // Load-more closes after a 1000 ms delay and is marked as success or failure by the flag.
        refreshLayout.finishLoadmore(1000, success);
    }
    /**
     * Same as finishRefreshAndLoadMore(true).
     */
    public void finishRefreshing(){
        hideDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore(1000, true);
    }

    public void resetNoMoreData() {
        refreshLayout.resetNoMoreData();
    }


    public void addItem(Object object) {
        items.add(object);
    }

    public void addItems(List<Object> list) {
        items.addAll(list);
    }
    /**
     * Empties the shared list without notifying the adapter. Call notifyDataChanged afterwards.
     */
    public void clearItems2() {
        items.clear();
    }

    public abstract void clearItems();
    public int getItemCount() {
        return ListUtils.sizeOf(items);
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }
}
