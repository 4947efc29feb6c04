/*
 * Shows an article message in a multi-type RecyclerView list: onCreateViewHolder inflates the
 * article row and looks up its four views once, and onBindViewHolder fills them from the
 * MessageTypeItem wrapped in the ArticleMessageItem. The tap handler opens MessageDetailActivity
 * with the link and title as the web page extras, and does nothing when the item has no link.
 */
package com.peltebex.halomerchant.homepage.fragment.binder;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.webview.HaloBaseTenCentWebViewActivity;
import com.peltebex.halomerchant.homepage.MessageDetailActivity;
import com.peltebex.halomerchant.homepage.fragment.bean.ArticleMessageItem;
import com.peltebex.halomerchant.homepage.fragment.bean.MessageTypeItem;
import com.peltebex.halomerchant.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 图文消息: send time, cover, title and summary; a tap opens the linked page in
 * MessageDetailActivity.
 */
public class ArticleMessageBinder extends ItemViewBinder<ArticleMessageItem, ArticleMessageBinder.ArticleViewHolder> {

    @NonNull
    @Override
    protected ArticleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ArticleViewHolder(inflater.inflate(R.layout.item_message_article, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ArticleViewHolder holder, @NonNull ArticleMessageItem articleMessage) {
        // Final so the click listener below can read the link and title when the row is tapped,
        // after binding has returned.
        final MessageTypeItem item = articleMessage.item;
        holder.timeView.setText(item.send_time);
        holder.coverView.loadImage(item.cover, LoadingImageView.Type.MIDDLE);
        holder.titleView.setText(item.title);
        holder.subjectView.setText(item.subject);
        // Set on every bind because holders are reused; each new listener replaces the one left by
        // the row's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty covers both null and "", so a tap on a message without a link
                // starts nothing.
                if (TextUtils.isEmpty(item.link)) {
                    return;
                }
                Intent intent = new Intent(v.getContext(), MessageDetailActivity.class);
                intent.putExtra(HaloBaseTenCentWebViewActivity.EXTRA_WEB_SITE, item.link);
                intent.putExtra(HaloBaseTenCentWebViewActivity.EXTRA_WEBSITE_TITLE, item.title);
                v.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Holds the row's views, found once when the holder is created so that binding does no
     * lookups.
     */
    static class ArticleViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        LoadingImageView coverView;
        TextView titleView;
        TextView subjectView;

        ArticleViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            coverView = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            subjectView = (TextView) itemView.findViewById(R.id.tv_subject);
        }
    }
}
