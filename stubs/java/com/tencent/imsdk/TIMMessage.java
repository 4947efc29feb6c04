/* Stand-in for Tencent IM SDK: a message, holds its elements, sender and time in memory. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private static long nextId = 1;
    private final List<TIMElem> elems = new ArrayList<>();
    /**
     * Ids here come from a process-wide counter starting at 1, so they repeat from one run to the
     * next, unlike the SDK's ids.
     */
    private final String msgId = String.valueOf(nextId++);
    TIMConversation conversation;
    String sender = "";
    boolean self;
    boolean read;
    long timestamp = System.currentTimeMillis() / 1000;

    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isRead() {
        return read;
    }

    public long timestamp() {
        return timestamp;
    }

    public String getMsgId() {
        return msgId;
    }
}
