/*
 * Renders one comment row. The binder inflates item_person_comment into a CommentHolder, and on
 * bind passes the PersonComment item together with the binder's current CommentListener to the
 * holder. The holder fills avatar, nickname, time and text, shows a quoted parent comment when one
 * exists, and forwards taps on the reply button to the listener. setListener returns the binder so
 * it can be chained where the binder is registered. The listener is read at each bind and captured
 * by that row's click handler, so one set later reaches only rows bound afterwards.
 */
package com.peltebex.halomerchant.personal.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.util.ImageLoader2;

import de.hdodenhof.circleimageview.CircleImageView;

import library.ui.util.TextViewHelper;

/**
 * 个人页面 评论视图绑定类
 */
public class PersonCommentBinder extends me.drakeet.multitype.ItemViewBinder {

    /**
     * Optional: while it is null, taps on the reply button do nothing.
     */
    private CommentListener listener;

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createCommentHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object personComment) {
        // The casts require this binder to be registered for PersonComment items; another item
        // class throws ClassCastException.
        bindComment((CommentHolder) holder, (PersonComment) personComment);
    }

    public PersonCommentBinder setListener(CommentListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 创建评论内容Holder
     */
    @NonNull
    protected CommentHolder createCommentHolder(@NonNull LayoutInflater inflater,
                                                @NonNull ViewGroup parent) {
        View commentView = inflater.inflate(R.layout.item_person_comment, parent, false);
        return new CommentHolder(commentView);
    }

    /**
     * 绑定业务数据
     */
    protected void bindComment(@NonNull CommentHolder holder, @NonNull PersonComment personComment) {
        // A null item skips bind, leaving a recycled holder showing the previous comment.
        if (personComment != null) {
            holder.bind(personComment, listener);
        }
    }


    static class CommentHolder extends RecyclerView.ViewHolder {

        private CircleImageView ivAvatar; //头像
        private TextView tvReplyUsername; //评论昵称
        private TextView tvReplyTime; //评论时间
        private TextView tvReplyContent; //评论内容

        /**
         * Tap target for replying; its click listener is replaced on every bind.
         */
        private TextView tvReplay;
        private LinearLayout llReplyParent; //回复
        private TextView tvSendContentOfReply;

        CommentHolder(View itemView) {
            super(itemView);

            tvReplay = itemView.findViewById(R.id.tvReplay);
            llReplyParent = itemView.findViewById(R.id.llReplyParent);
            ivAvatar = itemView.findViewById(R.id.civAvatar);
            tvReplyUsername = itemView.findViewById(R.id.tv_reply_username);
            tvReplyTime = itemView.findViewById(R.id.tv_reply_time);
            tvReplyContent = itemView.findViewById(R.id.tv_reply_content);
            tvSendContentOfReply = itemView.findViewById(R.id.tv_send_content_of_reply);
        }

        public void bind(final PersonComment comment, final CommentListener listener) {
            final String nickname = comment.nickname; //评论人昵称
            String time = comment.created_at; //评论时间
            String commentContent = comment.content; //评论内容

            String avatar = comment.avatar;

            // Each field is written on every bind so a recycled holder shows only this comment's
            // values.
            TextViewHelper.setTextOrHide(tvReplyUsername, nickname);
            TextViewHelper.setTextOrHide(tvReplyTime, time);
            TextViewHelper.setTextOrHide(tvReplyContent, commentContent);
            ImageLoader2.loadBitmap(itemView.getContext(), avatar, ivAvatar);

            //子内容
            if (comment.parent != null) {
                // The parent block is shown or hidden explicitly in both branches because the same
                // holder is reused for comments with and without a parent.
                llReplyParent.setVisibility(View.VISIBLE);
                // The quote is built as "nickname: content" by string concatenation, so a null
                // part prints as "null"; for example nickname "A" and content "hi" give "A: hi".
                TextViewHelper.setTextOrHide(tvSendContentOfReply, comment.parent.nickname + ": " + comment.parent.content);
            } else {
                llReplyParent.setVisibility(View.GONE);
            }

            // The handler captures this bind's comment and listener, so a tap passes the comment
            // currently shown in this row.
            tvReplay.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (listener != null) {
                        listener.onReplyClick(comment);
                    }
                }
            });
        }

    }

    public interface CommentListener {

        /**
         * Receives the comment whose reply button was tapped.
         */
        void onReplyClick(PersonComment personComment);

    }
}
