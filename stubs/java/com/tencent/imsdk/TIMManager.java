/*
 * Stand-in for Tencent IM SDK's TIMManager: log-in answers success for the identifier it is given,
 * conversations and their messages are kept in memory, listeners are held and told what happens here.
 */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private TIMUserConfig userConfig = new TIMUserConfig();
    private TIMOfflinePushListener offlinePushListener;
    private String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void setUserConfig(TIMUserConfig config) {
        this.userConfig = config == null ? new TIMUserConfig() : config;
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        this.offlinePushListener = listener;
    }

    /** Stand-in only: the listener the app set, so a push can be handed to it. */
    public TIMOfflinePushListener getOfflinePushListener() {
        return offlinePushListener;
    }

    public void login(final String identifier, String userSig, final TIMCallBack cb) {
        // The userSig is ignored and no server is contacted, so any non-empty identifier logs in;
        // the Tencent SDK checks the sig with its server and fails on a bad one.
        final boolean ok = !TextUtils.isEmpty(identifier);
        if (ok) loginUser = identifier;
        post(new Runnable() {
            @Override
            public void run() {
                if (!ok) {
                    if (cb != null) cb.onError(6017, "identifier is empty");
                    return;
                }
                TIMConnListener conn = userConfig.getConnectionListener();
                if (conn != null) conn.onConnected();
                if (cb != null) cb.onSuccess();
            }
        });
    }

    public void logout(final TIMCallBack cb) {
        loginUser = "";
        conversations.clear();
        post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) cb.onSuccess();
            }
        });
    }

    public String getLoginUser() {
        return loginUser;
    }

    /** 0: the production environment. */
    public int getEnv() {
        return 0;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation c = conversations.get(key);
        if (c == null) {
            c = new TIMConversation(type, peer);
            conversations.put(key, c);
        }
        return c;
    }

    public List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    void dispatch(TIMMessage msg) {
        List<TIMMessage> one = new ArrayList<>();
        one.add(msg);
        for (TIMMessageListener l : new ArrayList<>(messageListeners)) {
            if (l.onNewMessages(one)) break;
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
