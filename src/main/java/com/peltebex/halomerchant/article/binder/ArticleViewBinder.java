/*
 * MultiType binder for ArticleItem rows. It inflates the row layout, looks up the image and title
 * views once per holder, and on each bind loads an image and makes the row open
 * ArticleDetailActivity. The untyped overrides cast to ArticleViewHolder and ArticleItem, which
 * matches the registration in ArticleRegistry.
 */
package com.peltebex.halomerchant.article.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.article.ArticleDetailActivity;
import com.peltebex.halomerchant.article.bean.ArticleItem;
import com.peltebex.halomerchant.view.LoadingRoundImageView;

import me.drakeet.multitype.ItemViewBinder;

/*
 * 爆款文章Item ViewBinder
 * */

public class ArticleViewBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindArticle((ArticleViewBinder.ArticleViewHolder)holder, (ArticleItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @NonNull
    protected ArticleViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_article, parent, false);
        return new ArticleViewHolder(root);
    }

    protected void bindArticle(@NonNull final ArticleViewHolder holder, @NonNull ArticleItem article) {
        // The item's own data is not read, so every row shows the same fixed image and opens the
        // same detail page with a fixed address and title.
        holder.image.loadImage("http://img07.tooopen.com/images/20170316/tooopen_sy_201956178977.jpg", LoadingRoundImageView.Type.SMALL);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context comes from the clicked row's view, so the detail screen is started
                // from the hosting activity.
                ArticleDetailActivity.start(holder.itemView.getContext(),"https://www.baidu.com","爆款文章");
            }
        });
    }

    static  class ArticleViewHolder extends RecyclerView.ViewHolder {

        private LoadingRoundImageView image;
        private TextView title;

        ArticleViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, so recycled holders reuse them instead of
            // searching again on every bind.
            image = (LoadingRoundImageView) itemView.findViewById(R.id.hrliv_main);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
