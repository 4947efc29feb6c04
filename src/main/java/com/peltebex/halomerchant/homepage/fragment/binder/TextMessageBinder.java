/*
 * Shows a text message in a multi-type list: onCreateViewHolder inflates the text row and finds
 * its three views, and onBindViewHolder copies send time, title and subject from the
 * MessageTypeItem wrapped in the TextMessageItem. Unlike the article and image rows, it sets no
 * tap handler.
 */
package com.peltebex.halomerchant.homepage.fragment.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.homepage.fragment.bean.MessageTypeItem;
import com.peltebex.halomerchant.homepage.fragment.bean.TextMessageItem;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 文字消息: send time, title and text.
 */
public class TextMessageBinder extends ItemViewBinder<TextMessageItem, TextMessageBinder.TextViewHolder> {

    @NonNull
    @Override
    protected TextViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TextViewHolder(inflater.inflate(R.layout.item_message_text, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull TextViewHolder holder, @NonNull TextMessageItem textMessage) {
        MessageTypeItem item = textMessage.item;
        holder.timeView.setText(item.send_time);
        holder.titleView.setText(item.title);
        // The message body is the item's subject field, the same field that article rows show as
        // their summary.
        holder.contentView.setText(item.subject);
    }

    /**
     * Views looked up once per holder.
     */
    static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView titleView;
        TextView contentView;

        TextViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
