/*
 * Deletes the stored user info by delegating to UserLoginBean.deleteUserInfo with the given
 * context.
 */
package com.peltebex.halomerchant.common;

import android.content.Context;

import com.peltebex.halomerchant.login.bean.UserLoginBean;

public class UserInfoCleaner {
    public static void clearUserInfo(Context context) {
        UserLoginBean.deleteUserInfo(context);
    }
}
