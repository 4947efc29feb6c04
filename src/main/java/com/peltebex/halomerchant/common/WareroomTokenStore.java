/*
 * Saves and reads one token under the key "wareroom_token" in PreferenceUtil, the store that
 * LogoutHelper clears. It passes the application instance as the context, so callers need no
 * Context of their own.
 */
package com.peltebex.halomerchant.common;

import com.peltebex.halomerchant.HaloMerchantApplication;

import library.ui.util.PreferenceUtil;

public class WareroomTokenStore {
    private static WareroomTokenStore INSTANCE;

    public static synchronized WareroomTokenStore getInstance() {
        if (INSTANCE == null) {
            synchronized (WareroomTokenStore.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WareroomTokenStore();
                }
            }
        }
        return INSTANCE;
    }

    public void saveToken(String token) {
        PreferenceUtil.getInstance().save(HaloMerchantApplication.getInstance(),"wareroom_token",token);
    }

    public String getToken() {
        return PreferenceUtil.getInstance().get(HaloMerchantApplication.getInstance(),"wareroom_token");
    }
}
