/*
 * Refreshable list page for one article tab. It registers the ArticleItem binder on the base
 * class's MultiTypeAdapter, and on each refresh it replaces the list with ten empty ArticleItem
 * entries. Load-more adds nothing and only ends the loading state.
 */
package com.peltebex.halomerchant.article.fragment;

import android.os.Bundle;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.article.bean.ArticleItem;
import com.peltebex.halomerchant.article.registry.ArticleRegistry;
import com.peltebex.halomerchant.baserooter.BaseRefreshFragment;

import me.drakeet.multitype.MultiTypeAdapter;

/*
 * 爆款文章
 * */

public class ArticleFragment extends BaseRefreshFragment {

    public static ArticleFragment newInstance() {
        ArticleFragment fragment = new ArticleFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView2() {
        super.initView2();
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        ArticleRegistry.register(adapter);
    }

    @Override
    public void onRefreshData() {
        // Clearing first means every refresh yields exactly ten rows instead of appending another
        // ten; the adapter is notified before loading ends.
        clearItems();
        for (int i = 0; i < 10; i++) {
            addItem(new ArticleItem());
        }

        notifyDataChanged();
        finishLoading();
    }

    @Override
    public void onLoadMoreData() {
        finishLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article;
    }
}
