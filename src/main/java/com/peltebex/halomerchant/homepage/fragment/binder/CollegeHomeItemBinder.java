/*
 * Shows a college article in a multi-type RecyclerView list. The type passed to the constructor is
 * fixed for the binder's life and only decides whether each row's divider line is drawn; binding
 * fills cover, title, author and time and sets a tap handler that passes the item's url, title and
 * the item itself to CollegeWebViewActivity.start.
 */
package com.peltebex.halomerchant.homepage.fragment.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.homepage.fragment.bean.CollegeHomeItem;
import com.peltebex.halomerchant.homepage.fragment.fragment.CollegeWebViewActivity;
import com.peltebex.halomerchant.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 学院文章: cover, title, author and time; a tap opens the article in CollegeWebViewActivity.
 * TYPE_SEARCH rows (search results) draw no divider of their own, ShareSearchDecoration spaces them.
 */
public class CollegeHomeItemBinder extends ItemViewBinder<CollegeHomeItem, CollegeHomeItemBinder.ArticleViewHolder> {

    /**
     * Binder modes; any value other than TYPE_SEARCH draws the divider.
     */
    public static final int TYPE_LIST = 1;
    public static final int TYPE_SEARCH = 2;

    private final int type;

    /**
     * With no argument the binder works in list mode and draws dividers.
     */
    public CollegeHomeItemBinder() {
        this(TYPE_LIST);
    }

    public CollegeHomeItemBinder(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    protected ArticleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ArticleViewHolder(inflater.inflate(R.layout.item_college_home, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ArticleViewHolder holder, @NonNull final CollegeHomeItem item) {
        holder.coverView.loadImage(item.cover_url, LoadingImageView.Type.SMALL);
        holder.titleView.setText(item.title);
        holder.authorView.setText(item.author);
        holder.timeView.setText(item.create_time);
        // Every row of this binder gets the same visibility, since type belongs to the binder, not
        // to the item.
        holder.lineView.setVisibility(type == TYPE_SEARCH ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole item is passed along with its url and title.
                CollegeWebViewActivity.start(v.getContext(), item.url, item.title, item);
            }
        });
    }

    /**
     * Views looked up once per holder; lineView is a plain View because only its visibility
     * changes.
     */
    static class ArticleViewHolder extends RecyclerView.ViewHolder {
        LoadingImageView coverView;
        TextView titleView;
        TextView authorView;
        TextView timeView;
        View lineView;

        ArticleViewHolder(View itemView) {
            super(itemView);
            coverView = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            authorView = (TextView) itemView.findViewById(R.id.tv_author);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            lineView = itemView.findViewById(R.id.line);
        }
    }
}
