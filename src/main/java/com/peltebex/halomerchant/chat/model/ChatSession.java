package com.peltebex.halomerchant.chat.model;

/**
 * 当前IM用户: the identifier and user sig that SplashActivity and LoginActivity take from TLS
 * before ChatHelper.init logs in with them.
 */
public class ChatSession {

    private static final ChatSession INSTANCE = new ChatSession();

    private String identifier;
    private String userSig;

    private ChatSession() {
    }

    public static ChatSession getInstance() {
        return INSTANCE;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
