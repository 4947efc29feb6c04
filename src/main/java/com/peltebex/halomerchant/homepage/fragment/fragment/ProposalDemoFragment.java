/*
 * Fills a list with ten fixed ProposalHomeItem rows built in code, with no network call. loadData
 * adds them, then calls notifyDataChanged and finishLoading. The refresh and load-more callbacks
 * are empty, so pull gestures fetch nothing new.
 */
package com.peltebex.halomerchant.homepage.fragment.fragment;

import android.view.View;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.homepage.fragment.binder.ProposalItemBinder;
import com.peltebex.halomerchant.homepage.fragment.bean.ProposalHomeItem;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 本地示例数据
 */
public class ProposalDemoFragment extends BaseListFragment {

    public static ProposalDemoFragment newInstance() {
        ProposalDemoFragment fragment = new ProposalDemoFragment();
        return fragment;
    }

    @Override
    public View getContentView() {
        return recyclerView;
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        adapter.register(ProposalHomeItem.class, new ProposalItemBinder());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_smart_pull_to_refresh;
    }

    /**
     * Left empty, so a pull-to-refresh neither clears nor reloads the ten rows.
     */
    @Override
    public void onRefreshData() {
    }

    /**
     * Left empty as well, so a load-more adds no rows.
     */
    @Override
    public void onLoadMoreData() {
    }

    @Override
    public void initView2() {
        super.initView2();
    }

    @Override
    public void loadData() {
        super.loadData();
        // Every item gets the same cover, title and subtitle, while id, prices and links stay
        // null.
        for (int i = 0; i < 10; i++) {
            ProposalHomeItem item = new ProposalHomeItem();
            item.cover = "http://img3.duitang.com/uploads/item/201604/17/20160417132709_WudYa.jpeg";
            item.title = "标题";
            item.subtitle = "副标题副标题副标题副标题副标题";
            addItem(item);
        }
        notifyDataChanged();
        finishLoading();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void updateData(Object obj) {
    }

}
