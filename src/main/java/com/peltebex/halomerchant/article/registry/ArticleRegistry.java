/*
 * Maps ArticleItem to ArticleViewBinder on the given MultiTypeAdapter, so that rows holding
 * ArticleItem are drawn by that binder.
 */
package com.peltebex.halomerchant.article.registry;

import com.peltebex.halomerchant.article.bean.ArticleItem;
import com.peltebex.halomerchant.article.binder.ArticleViewBinder;

import me.drakeet.multitype.MultiTypeAdapter;

/*
 * 爆款文章，多类型Adapter注册类
 * */

public class ArticleRegistry {
    public static void register(MultiTypeAdapter adapter) {
        adapter.register(ArticleItem.class, new ArticleViewBinder());
    }
}
