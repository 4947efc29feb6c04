/*
 * Stand-in for Umeng share's UMShareAPI: no platform app here. getPlatformInfo answers its
 * UMAuthListener with the user fields it holds for that platform (a plain default set, or what a
 * test put in with setPlatformInfo).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private final Map<SHARE_MEDIA, Map<String, String>> infos = new HashMap<>();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) return;
        listener.onStart(platform);
        final Map<String, String> data = new HashMap<>(info(platform));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
            }
        });
    }

    /** Stand-in only: the user fields getPlatformInfo hands back for a platform. */
    public void setPlatformInfo(SHARE_MEDIA platform, Map<String, String> fields) {
        infos.put(platform, new HashMap<>(fields));
    }

    private Map<String, String> info(SHARE_MEDIA platform) {
        Map<String, String> m = infos.get(platform);
        if (m == null) {
            String p = String.valueOf(platform).toLowerCase(Locale.ROOT);
            m = new HashMap<>();
            m.put("uid", p + "_uid");
            m.put("name", p + "_user");
            m.put("gender", "");
            m.put("iconurl", "");
            infos.put(platform, m);
        }
        return m;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }
}
