/*
 * Demonstrates pull-to-refresh and load-more on a plain list filled with placeholder rows.
 * initView2 sets up the adapter, configures the refresh layout's header and footer, registers both
 * listeners, then calls autoRefresh to trigger the first fill. Each listener waits 100 ms on the
 * layout's handler before changing the adapter, then tells the layout that the operation has
 * finished.
 */
package com.peltebex.halomerchant.homepage.fragment;

import android.widget.AbsListView;

import com.peltebex.app.util.DynamicTimeFormat;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseFragment;
import com.peltebex.halomerchant.homepage.fragment.adapter.ListViewHolder;
import com.peltebex.halomerchant.homepage.fragment.adapter.SimpleListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

/**
 * 加载
 */
public class LoadDemoFragment extends BaseFragment {
    private RefreshLayout refreshLayout;    //刷新布局
    private ClassicsHeader refreshHeader;   //刷新头部
    private ClassicsFooter refreshFooter;   //刷新尾部
    /**
     * Items are Void, so every entry is null and each row is drawn from its position alone.
     */
    private SimpleListAdapter<Void> demoAdapter;    //演示数据适配器

    public static LoadDemoFragment newInstance() {
        LoadDemoFragment fragment = new LoadDemoFragment();
        return fragment;
    }

    @Override
    public void initView2() {
        titleBar.setBackgroundColor(getResources().getColor(R.color.blue));
        titleBar.setTitle("加载");
        AbsListView listView = ViewUtil.findView(getView(), R.id.listview);
        listView.setAdapter(demoAdapter = new SimpleListAdapter<Void>(android.R.layout.simple_list_item_2) {
            @Override
            protected void convert(ListViewHolder holder, Void data, int position) {
                // Example: position 3 renders as 第03条数据, because %02d pads the number to two
                // digits.
                holder.setText(android.R.id.text1, String.format(Locale.CHINA, "第%02d条数据", position));
                holder.setText(android.R.id.text2, String.format(Locale.CHINA, "这是测试的第%02d条数据", position));
                holder.setTextColorRes(android.R.id.text2, R.color.red);
            }
        });
        refreshLayout = ViewUtil.findView(getView(), R.id.refreshLayout);
        refreshLayout.getLayout().setBackgroundResource(android.R.color.transparent);
        // Colors are ARGB: 0 is fully transparent and 0xff666666 is an opaque grey.
        refreshLayout.setPrimaryColors(0, 0xff666666);
        // The casts assume the layout declares a ClassicsHeader and a ClassicsFooter; any other
        // header or footer type would throw ClassCastException here.
        refreshHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        refreshFooter = (ClassicsFooter) refreshLayout.getRefreshFooter();
        refreshHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));   //设置更新时间格式
        refreshHeader.setSpinnerStyle(SpinnerStyle.Translate);
        refreshFooter.setSpinnerStyle(SpinnerStyle.Scale);
        refreshLayout.setEnableAutoLoadmore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh replaces the list with a fresh batch of 19, and
                        // resetNoMoreData re-enables load-more after an earlier end of data.
                        demoAdapter.setItems(createDemoData());
                        refreshLayout.finishRefresh();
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
                        demoAdapter.addItems(createDemoData());
                        // Each batch adds 19 items: the initial refresh gives 19, load-more gives
                        // 38 and then 57, and the third load-more reaches 76, the first count
                        // above 60, which stops any further load-more.
                        if (demoAdapter.getItemCount() > 60) {
                            ToastUtil.show(getActivity(), "数据全部加载完毕");
                            refreshLayout.finishLoadmoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                    }
                }, 100);
            }
        });
        // Called last so that both listeners are registered before the first refresh fires.
        refreshLayout.autoRefresh();
    }

    //构造数据
    private Collection<Void> createDemoData() {
        // Returns 19 null entries, the batch size used by both refresh and load-more.
        return Arrays.asList(null, null, null, null, null,
                null, null, null, null, null,
                null, null, null, null, null,
                null, null, null, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_load;
    }
}
