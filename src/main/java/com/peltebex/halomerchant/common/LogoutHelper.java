/*
 * Logs the user out locally by deleting saved user info, the card cache and all PreferenceUtil
 * values. It then refreshes push, so updatePush reads the state left after the deletion. The IM
 * logout runs asynchronously with its result ignored, and EXIT_LOGIN_SUCCESS is broadcast without
 * waiting for it.
 */
package com.peltebex.halomerchant.common;

import android.content.Context;

import com.peltebex.halomerchant.invitationcard.cache.CardInfoStore;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import library.ui.util.PreferenceUtil;

public class LogoutHelper {
    public static void logout(Context contex) {
        UserPrefs.deleteUserInfo(contex);
        CardInfoStore.getInstance().clearCache(contex);
        PreferenceUtil.getInstance().clear();
        PushManager.refreshPush(contex);
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                //腾讯云登出失败，不做处理
            }

            @Override
            public void onSuccess() {
                //腾讯云登出成功，不做处理
            }
        });
        BroadcastManager.getInstance().sendBroadcast(contex, BroadcastActions.EXIT_LOGIN_SUCCESS);
    }

}
