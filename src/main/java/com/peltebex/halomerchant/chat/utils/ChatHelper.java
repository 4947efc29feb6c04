package com.peltebex.halomerchant.chat.utils;

import android.content.Context;
import android.text.TextUtils;

import com.common.log.Logger;
import com.peltebex.halomerchant.chat.model.ChatSession;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * 腾讯云IM: init(Application) keeps the application context when the app starts (the IM stand-in
 * needs no SDK set-up); init() logs the user held by ChatSession in, unless that user is logged in
 * already.
 */
public class ChatHelper {

    @SuppressWarnings("unused")
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void init() {
        String identifier = ChatSession.getInstance().getIdentifier();
        if (TextUtils.isEmpty(identifier) || identifier.equals(TIMManager.getInstance().getLoginUser())) {
            return;
        }
        login(identifier, ChatSession.getInstance().getUserSig());
    }

    public static void login(String identifier, String userSig) {
        TIMManager.getInstance().login(identifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.e("chat", "im login failed:" + code + "|" + desc);
            }

            @Override
            public void onSuccess() {
                Logger.e("chat", "im login success");
            }
        });
    }
}
