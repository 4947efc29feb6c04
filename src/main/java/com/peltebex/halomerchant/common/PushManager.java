/*
 * Rebuilds the JPush alias and tag set from login state and stored user values. refreshPush is the
 * entry point with no extra tags, and LocationHelper and LogoutHelper call it.
 */
package com.peltebex.halomerchant.common;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import java.util.HashSet;
import java.util.Set;

public class PushManager {
    /**
     * Incremented before each JPush request, so every alias and tag call carries a new sequence
     * number. One updatePush raises it by 2: starting from 1, the alias call uses 2 and setTags
     * uses 3.
     */
    public static int ALIAS_SEQUENCE = 1;

    public static void updatePush(Context context, String... tags) {
        Set<String> pushTags = new HashSet<>();
        if (ApiConfig.isTestEnabled()) {
            pushTags.add("peltebex_testpush");
        }

        //用户信息
        if (UserPrefs.isLogin()) {
            ALIAS_SEQUENCE++;
            JPushInterface.setAlias(context, ALIAS_SEQUENCE, UserPrefs.getUserValue(UserPrefs.PUSH_ALIAS));
        } else {
            ALIAS_SEQUENCE++;
            JPushInterface.deleteAlias(context, ALIAS_SEQUENCE);
        }
        // The stored tag string is added as one entry and is not split.
        String userTags = UserPrefs.getUserValue(UserPrefs.PUSH_TAGS);
        if (!TextUtils.isEmpty(userTags)) {
            pushTags.add(userTags);
        }

        // A null varargs array is skipped. refreshPush passes one empty string, which enters the
        // set like any other tag before filterValidTags runs.
        if (tags != null) {
            for (int i = 0; i < tags.length; i++) {
                pushTags.add(tags[i]);
            }
        }
        ALIAS_SEQUENCE++;
        JPushInterface.setTags(context, ALIAS_SEQUENCE, JPushInterface.filterValidTags(pushTags));
    }

    public static void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }

    public static void resumePush(Context context) {
        JPushInterface.resumePush(context);
    }

    public static boolean isPushStopped(Context context) {
        return JPushInterface.isPushStopped(context);
    }

    public static void refreshPush(Context context) {
        updatePush(context, "");
    }
}
