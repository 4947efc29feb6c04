/* Stand-in for Tencent IM SDK: a conversation whose messages are kept in memory; sending stores the message. */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        msg.conversation = this;
        msg.sender = TIMManager.getInstance().getLoginUser();
        msg.self = true;
        msg.read = true;
        messages.add(msg);
        if (cb != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(msg);
            }
        });
    }

    /** Messages older than {@code last} (or the newest when null), newest first, at most {@code count}. */
    public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> cb) {
        int end = last == null ? messages.size() : Math.max(messages.indexOf(last), 0);
        final List<TIMMessage> page = new ArrayList<>(messages.subList(Math.max(0, end - count), end));
        Collections.reverse(page);
        if (cb != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(page);
            }
        });
    }

    public TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public long getUnreadMessageNum() {
        long n = 0;
        for (TIMMessage m : messages) if (!m.read) n++;
        return n;
    }

    public void setReadMessage(TIMMessage upTo, TIMCallBack cb) {
        int end = upTo == null ? messages.size() : messages.indexOf(upTo) + 1;
        for (int i = 0; i < end; i++) messages.get(i).read = true;
        if (cb != null) cb.onSuccess();
    }

    /** Stand-in only: puts a message from {@code sender} into this conversation and tells the message listeners. */
    public void receive(TIMMessage msg, String sender) {
        msg.conversation = this;
        msg.sender = sender;
        messages.add(msg);
        TIMManager.getInstance().dispatch(msg);
    }
}
