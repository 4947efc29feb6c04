/*
 * Base activity for a pull-to-refresh list: initView creates dataList, sets up the XRecyclerView
 * with the layout manager from createLayoutManager, and attaches a HeaderFooterAdapter built on
 * that list. loadData resets pageIndex to 0, and the success, completion and failure callbacks
 * stop the refresh animation. When a request completes and the list already holds items, the error
 * is shown as a toast instead of going to the superclass.
 */
package com.peltebex.halomerchant.baserooter;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import com.peltebex.app.pulltorefresh.xrecyclerview.XRecyclerView;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;
import com.peltebex.halomerchant.view.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * xRecyclerView基类
 *
 */
public abstract class HaloBaseXRPullToRefreshActivity extends HaloBaseHttpAppActivity {

    public XRecyclerView recyclerView;
    public HeaderFooterAdapter adapter;
    public int pageIndex = 0;
    public int pageSize = 20;
    protected List<RecyclerItem> dataList;
    /**
     * Gates refreshComplete only in onSuccess2 and onComplete2; refreshComplete() and onFailure
     * stop the animation whatever its value.
     */
    private boolean refreshEnabled = true;

    @Override
    public void initView() {
        dataList = new ArrayList();
        recyclerView = ViewUtil.findView(rootView, R.id.mXRecyclerView);
        // It runs before setAdapter.
        initRecyclerView();

        // dataList is created before this line, so the adapter is handed an empty list rather than
        // null.
        adapter = new HeaderFooterAdapter<>(this, dataList);
        recyclerView.setAdapter(adapter);

    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(23);
        // 用来标记上拉加载
        recyclerView.setLoadingMoreProgressStyle(25);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    public abstract RecyclerView.LayoutManager createLayoutManager();

    @Override
    public void loadData() {
        super.loadData();
        // Reset after super.loadData returns, so anything super.loadData does itself still sees
        // the previous pageIndex.
        this.pageIndex = 0;
    }

    @Override
    public void onSuccess2(String methodName, int code, String msg, BaseHaloBean data) {
        super.onSuccess2(methodName, code, msg, data);
        if (recyclerView != null && refreshEnabled) {
            recyclerView.refreshComplete();
        }
    }


    @Override
    public void onComplete2(String methodName, int code, String msg, BaseHaloBean data) {
        hideTransparentLoading();
        if (recyclerView != null && refreshEnabled) {
            recyclerView.refreshComplete();
        }
        // An empty list lets the superclass handle the result; with items already shown, only a
        // toast appears: codes -1001 and -1002 both show the no_network_please_check string, and
        // any other code shows msg.
        if (dataList.size() == 0) {
            super.onComplete2(methodName, code, msg, data);
        } else {
            if (code == -1001) {
                ToastUtil.show(this, HaloMerchantApplication.getInstance().getString(R.string.no_network_please_check));
            } else if (code == -1002) {
                ToastUtil.show(this, HaloMerchantApplication.getInstance().getString(R.string.no_network_please_check));
            } else {
                ToastUtil.show(this, msg);
            }

        }
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public void refreshComplete() {
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
    }

    @Override
    public void onFailure(String methodName, int code, String msg) {
        // Stops the animation even when refreshEnabled is false, then defers to the superclass.
        refreshComplete();
        super.onFailure(methodName, code, msg);
    }

}
