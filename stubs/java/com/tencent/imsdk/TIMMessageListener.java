/* Stand-in for Tencent IM SDK: told of each message that enters a conversation kept in memory. */
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
