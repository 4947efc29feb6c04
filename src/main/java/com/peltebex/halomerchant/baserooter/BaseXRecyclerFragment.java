/*
 * Base for list screens built on an XRecyclerView. initView2 finds the view, sets its layout
 * manager and progress styles, and creates a RecyclerAdapter over the shared items list. Success
 * and completion callbacks end the refresh animation only while refreshEnabled is true, and
 * failures always end it. onComplete2 chooses between the base state-layout handling and a toast
 * alone, based on whether items is empty.
 */
package com.peltebex.halomerchant.baserooter;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import com.peltebex.app.pulltorefresh.xrecyclerview.XRecyclerView;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.recyrule.RecyclerAdapter;
import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * xrecyclerview基类fragment
 */
public abstract class BaseXRecyclerFragment extends BaseFragment {
    protected XRecyclerView xRecyclerView;
    public RecyclerAdapter adapter;
    public List<RecyclerItem> items = new ArrayList<>();
    /**
     * Reset to 0 by loadData.
     */
    public int pageIndex = 0;
    public int pageSize = 20;
    /**
     * 请求结束时是否结束列表刷新
     */
    private boolean refreshEnabled = true;

    @Override
    public void initView2() {
        xRecyclerView = ViewUtil.findView(getView(), R.id.mXRecyclerView);
        initRecyclerView();
        adapter = new RecyclerAdapter<>(getActivity(), items);
    }

    private void initRecyclerView() {
        // provideLayoutManager is called here, before the adapter is created.
        xRecyclerView.setLayoutManager(provideLayoutManager());
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.setRefreshProgressStyle(23);//设置下拉刷新的样式
        xRecyclerView.setLoadingMoreProgressStyle(25);//设置上拉加载的样式
        xRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);//设置下拉刷新箭头
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public abstract RecyclerView.LayoutManager provideLayoutManager();

    @Override
    public void loadData() {
        // The inherited hook is empty, and unlike BaseRefreshFragment this override leaves items
        // untouched.
        super.loadData();
        pageIndex = 0;
    }


    @Override
    public void onSuccess2(String requestCode, int statusCode, String content, BaseHaloBean bean) {
        super.onSuccess2(requestCode, statusCode, content, bean);
        // Skipped when a subclass switched it off with setRefreshEnabled(false).
        if (xRecyclerView != null && refreshEnabled) {
            xRecyclerView.refreshComplete();
        }
    }

    @Override
    public void onComplete2(String requestCode, int statusCode, String message, BaseHaloBean bean) {
        dismissDialogIfAttached();
        if (xRecyclerView != null && refreshEnabled) {
            xRecyclerView.refreshComplete();
        }
        if (items.size() == 0) {//items.size()==0表示数据为空,即第一种情况; 第二种肯定是items.size()!=0;
            super.onComplete2(requestCode, statusCode, message, bean);
        } else {
            // Same code-to-message mapping as showError, but the loading and transparent dialogs
            // and the state layout are left unchanged, so rows that are already loaded stay on
            // screen.
            if (statusCode == -1001) {//无网络连接
                ToastUtil.show(getActivity(), HaloMerchantApplication.getInstance().getString(R.string.no_network_please_check));
            } else if (statusCode == -1002) {
                ToastUtil.show(getActivity(), HaloMerchantApplication.getInstance().getString(R.string.load_too_long_toast_check));
            } else {
                // The message is passed unchanged, without the "" + conversion that showError
                // applies.
                ToastUtil.show(getActivity(), message);
            }
        }
    }


    /**
     * Affects only onSuccess2 and onComplete2; completeRefresh and onFailure ignore it.
     */
    public void setRefreshEnabled(boolean enable) {
        this.refreshEnabled = enable;
    }


    public void completeRefresh() {
        if (xRecyclerView != null) {
            xRecyclerView.refreshComplete();
        }
    }

    @Override
    public void onFailure(String requestCode, int statusCode, String message) {
        // The refresh ends before the base handling, whatever refreshEnabled says and whatever the
        // code.
        completeRefresh();
        super.onFailure(requestCode, statusCode, message);
    }

}
