/*
 * MultiType item binder that shows the search-results header row by inflating its layout. The
 * binding step sets nothing, so the header is entirely static layout. The untyped overrides cast
 * the holder and the item to HeaderViewHolder and ArticleSearchHeader, so this binder must only be
 * registered for ArticleSearchHeader items.
 */
package com.peltebex.halomerchant.article.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.article.bean.ArticleSearchHeader;

import me.drakeet.multitype.ItemViewBinder;

/*
 * 文章搜索结果页Header ViewBinder
 * */

public class ArticleSearchHeaderBinder extends ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindHeader((HeaderViewHolder) holder, (ArticleSearchHeader) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @NonNull
    protected HeaderViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the view itself; the parent is
        // passed only to supply layout params.
        View root = inflater.inflate(R.layout.item_article_search_header, parent, false);
        return new HeaderViewHolder(root);
    }

    protected void bindHeader(@NonNull HeaderViewHolder holder, @NonNull ArticleSearchHeader header) {
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
