package com.peltebex.halomerchant.homepage.fragment;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseRefreshFragment;
import com.peltebex.halomerchant.homepage.fragment.binder.ArticleMessageBinder;
import com.peltebex.halomerchant.homepage.fragment.bean.ArticleMessageItem;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 消息
 */
public class MessageFragment extends BaseRefreshFragment {
    public static MessageFragment newInstance() {
        MessageFragment fragment = new MessageFragment();
        return fragment;
    }

    /**
     * Gives the title bar a white background and the title "消息".
     */
    @Override
    public void initView2() {
        super.initView2();
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setTitle("消息");
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        adapter.register(ArticleMessageItem.class, new ArticleMessageBinder());
    }

    /**
     * The list is filled here, so each time the base class calls onRefreshData the items are
     * cleared and the list is reset.
     */
    @Override
    public void onRefreshData() {
        refreshMessages();
    }

    private void loadMoreMessages() {
        for (int i = 0; i < 5; i++) {
        }
        finishLoadMore(false);
        notifyDataChanged();
        if (getItemCount() >= 60) finishRefreshing();
    }

    private void refreshMessages() {
        clearItems();
        for (int i = 0; i < 1; i++) {
        }
        finishLoading();
        notifyDataChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    /**
     * Left empty: the base class calls this on load-more, which does nothing here.
     */
    @Override
    public void onLoadMoreData() {

    }
}
